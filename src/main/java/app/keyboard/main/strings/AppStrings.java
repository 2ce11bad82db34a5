package app.keyboard.main.strings;

import java.util.Arrays;

/**
 * The parts VerticalAdapter assembles into an item's label, per position (5 and on share
 * labelPartsOther). The label's text is not known: these placeholder parts spell nothing, one set
 * for a locked item and one for an unlocked item. Items start locked.
 */
public class AppStrings {

    /**
     * LOCKED and UNLOCKED are single arrays shared by every position, so writing into one entry
     * changes every position holding it.
     */
    public static final String[] LOCKED = parts("■");
    public static final String[] UNLOCKED = parts("□");

    public static String[] labelParts0 = LOCKED;
    public static String[] labelParts1 = LOCKED;
    public static String[] labelParts2 = LOCKED;
    public static String[] labelParts3 = LOCKED;
    public static String[] labelParts4 = LOCKED;
    public static String[] labelPartsOther = LOCKED;

    public static void lock(int position) {
        setParts(position, LOCKED);
    }

    public static void unlock(int position) {
        setParts(position, UNLOCKED);
    }

    /**
     * Only 0 to 4 have their own field. Every other position, negative ones too, sets
     * labelPartsOther, so unlock(7) also unlocks 5, 6 and on.
     */
    public static void setParts(int position, String[] parts) {
        switch (position) {
            case 0:
                labelParts0 = parts;
                break;
            case 1:
                labelParts1 = parts;
                break;
            case 2:
                labelParts2 = parts;
                break;
            case 3:
                labelParts3 = parts;
                break;
            case 4:
                labelParts4 = parts;
                break;
            default:
                labelPartsOther = parts;
                break;
        }
    }

    public static String[] parts(String part) {
        // 35 parts per label, all the same string.
        String[] parts = new String[35];
        Arrays.fill(parts, part);
        return parts;
    }
}
