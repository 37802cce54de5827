/*
 * Abstract shop slot that belongs to an ItemCategory and holds a progress counter, plus static
 * helpers that pack small numbers into decimal digit fields of one int and a per-type availability
 * check.
 */
package app.shop;

import app.util2.SequenceCounter;

public abstract class ShopSlot {
    public ItemCategory group;
    private SequenceCounter progress;

    public ShopSlot(ItemCategory group, int initialProgress) {
        this.group = group;
        progress = new SequenceCounter(initialProgress);
    }

    /**
     * Each later field starts at a higher power of ten, so a field stays separable only while it
     * is below the next field's factor; for example, packThree(5, 2, 1) gives 5 + 2000 + 100000 =
     * 102005.
     */
    public static int packTwo(int a, int b) {
        return a + b * 1000;
    }

    public static int packThree(int a, int b, int c) {
        return a + b * 1000 + c * 100000;
    }

    public static int packFour(int a, int b, int c, int d) {
        return a + b * 1000 + c * 100000 + d * 10000000;
    }

    public static int packDigits(int a, int digit, int power) {
        return a + digit * (int) Math.pow(10, power);
    }

    /**
     * Reads `digits` decimal digits starting at 10^power; for example, unpackDigits(102005, 3, 2)
     * gives 102 % 100 = 2.
     */
    public static int unpackDigits(int value, int power, int digits) {
        return (value / (int) Math.pow(10, power)) % ((int) Math.pow(10, digits));
    }

    public int getProgress() {
        return progress.getValue();
    }

    public abstract int getType();

    public final boolean isAvailable() {
        int type = getType();
        // Types 3, 8 and 16 are never available, and every other type is.
        if (type == 3 || type == 8 ||
                type == 16) return false;
        return true;
    }

    public abstract int getPriceFor(PurchasableItem item);

    public abstract int getRewardFor(PurchasableItem item);

    public String getImagePath() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getName() {
        return "";
    }
}
