package media.image.gif;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

/**
 * Stand-in for the GIF library's drawable, whose decoder is native code that a JVM host can't
 * load: the platform decodes the GIF resource, and an animated one is started.
 */
public class AnimatedGifDrawable extends DrawableWrapper {

    public AnimatedGifDrawable(Resources resources, int id) throws IOException {
        super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(resources, id)));
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
