package ext.link.router;

/**
 * Stand-in for the deep-link and attribution service: the link data it resolves on its servers,
 * which can't be had here, so it holds nothing.
 */
public class DeepLinkData {
}
