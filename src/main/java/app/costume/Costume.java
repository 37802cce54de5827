/*
 * Turns integer costume ids into shop categories, child pages, purchasable options, name keys and
 * icon ids. An id has a base code in its last three digits and two-digit fields above the
 * thousands, which getPart reads. toBaseId keeps just the last three digits for the families whose
 * ids carry those fields; other ids pass through whole. getChildren and getItems both branch on
 * that base and return null when the current id has no page of that kind. Name keys from getLabel
 * and nameForId are resolved by App.getStringByName in getName and getTitle. normalizeId is
 * separate: it rewrites ids from the older numbering by the version argument c.
 */
package app.costume;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import java.util.ArrayList;

import app.util2.Letters;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

/**
 * Every instance method reads this category's id back through getCount, and the constructor passes
 * its int straight to ItemCategory.
 */
public class Costume extends ItemCategory {
    public Costume(int count) {
        super(count);
    }
    // remaps old ids when the given version number is below the listed thresholds
    public static int normalizeId(int m, int f, int c) {
        // The version checks run from the lowest threshold up, and the first two blocks return at
        // once. For example, c = 100 and m = 805 gives 800 + 5 * 1000 = 5800.
        int m2 = m;
        if(c < 165 && m2 > 800 && m2 < 820) return 800 + ((m2 - 800) * 1000);
        if(c < 181) {
            // Ids 301 to 303 fold into the single base 300 with a field chosen per id.
            if(m2 == 301) return Option.ofColor( 300, 13);
            if(m2 == 302) return Option.ofColor( 300, 3);
            if(m2 == 303) return Option.ofColor( 300, 19);
        }
        // From here on, m2 is reassigned rather than returned, so an id rewritten in this block is
        // still tested by the blocks that follow.
        if(c < 184) {
            if(m2 == 211) {
                m2 = Option.ofColor( 230, 9);
            } else if (m2 >= 201 && m2 <= 212) {
                m2 = Option.ofColor(201, switch(m2) {
                    case 203 -> 12;
                    case 204 -> 16;
                    case 205 -> 8;
                    case 206 -> 10;
                    case 207 -> 1;
                    case 208 -> 15;
                    case 209 -> 18;
                    case 210 -> 5;
                    case 212 -> 19;
                    case 202 -> 3;
                    default -> 6;
                });
            } else if (m2 >= 231 && m2 <= 244) {
                // Ids 231 to 244 move to base 203, and each gets its own pair of values. For
                // example, 239 becomes ofTwoColors(203, 10, 3), and 240 becomes ofTwoColors(203,
                // 1, 10).
                m2 = Option.ofTwoColors(203, switch(m2) {
                    case 231 -> 6;
                    case 232 -> 12;
                    case 233 -> 16;
                    case 234 -> 5;
                    case 235 -> 15;
                    case 236 -> 19;
                    case 237 -> 8;
                    case 238 -> 10;
                    case 239 -> 10;
                    case 240 -> 1;
                    case 241 -> 1;
                    case 242 -> 18;
                    case 243 -> 18;
                    case 244 -> 18;
                    default -> 6;
                }, switch(m2) {
                    case 231 -> 18;
                    case 232 -> 18;
                    case 233 -> 18;
                    case 234 -> 18;
                    case 235 -> 18;
                    case 236 -> 18;
                    case 237 -> 18;
                    case 238 -> 18;
                    case 239 -> 3;
                    case 240 -> 10;
                    case 241 -> 18;
                    case 242 -> 6;
                    case 243 -> 10;
                    case 244 -> 1;
                    default -> 18;
                });
            }
        }
        if(c < 188) {
            if(m2 >= 841 && m2 <= 860) {
                // Worked example: 845 → 5 → 1800000 + 5000 + 841 = 1805841, which getPart reads as
                // part 1 = 5 and part 2 = 18 on base 841.
                m2 -= 840;
                m2 = 1800000 + (m2 * 1000) + 841;
            }
        }

        if(c < 204) {
            // 901230 has base 230, with getPart giving 1 for part 1 and 9 for part 2.
            if(m2 == 9230) m2 = 901230;
        }

        return m2;
    }
    private int toBaseId(int m) {
        // For example, 1805841 has key 841, which is listed, so the base is 841. 5800 has key 800,
        // which is not listed, so 5800 comes back whole. 2000 and 48000 have key 0, which is not
        // listed either, so they also stay whole.
        int key = m % 1000;
        return switch(key) {
case 203, 204, 205, 206, 207, 208, 230, 515, 524, 527, 802, 803, 840, 841, 842 -> key;
default -> m;
        };
    }
    // idx 1 and 2 are the two-digit parts above the thousands, any other idx gives the rest above them
    private int getPart(int m, int idx) {
        // Dropping the last three digits removes the base. For 1805841 this gives 1805, so idx 1 →
        // 5, idx 2 → 18 and idx 3 → 0. A third field appears only at 10,000,000 and above.
        int mulitplySet = m/1000;
        if(idx == 1) {
            return mulitplySet%100;
        }
        if(idx == 2) {
            return (mulitplySet/100)%100;
        }
        return (mulitplySet/10000);
    }
    /**
     * When the id is the bare base, this returns the base's name key. Otherwise it returns a color
     * key or a color pair taken from the id's fields. Bases with no case here give the empty
     * string.
     */
    private String nameForId(int m, int base) {
        // toBaseId yields 0 only for id 0. That id matches no case in either switch and ends with
        // "".
        if( m == base || base==0) {
            if(base == 5001) return "christmas";
            if(base == 5002) return "halloween";
            switch (base) {
                case 100: return "suits";
                case 120: return "military";
                case 230: return "witch";
                case 300: return "bunny";
                case 400: return "hamster";
                case 410: return "mouse";
                case 500: return "ninja";
                case 560: return "elf";
                case 580: return "mummy";
                case 600: return "cow";
                case 610: return "panda";
                case 650: return "cat";
                case 660: return "tiger";
                case 674: return "labrador";
                case 677: return "dalmatian";
                case 700: return "frog";
                case 820: return "coats";
                case 860: return "swim_shorts";
                case 2000: return "dresses";
                case 3000: return "animals";
                case 5004: return "easter";
                case 8000: return "shirts";
                case 48000: return "jerseys";
                case 201: case 202: return "dresses_plain";
                case 203: case 204: return "dresses_dots";
                case 205: case 206: return "dresses_hearts";
                case 207: case 208: return "flowers";
                case 503: return "devil";
                case 504: return "frankenpou";
                case 505: return "pumpkin";
                case 506: return "santa";
                case 508: return "snowpou";
                case 509: return "reindeer";
                case 510: return "bee";
                case 513: return "ladybug";
                case 514: return "butterfly";
                case 515: return "police";
                case 521: return "angel";
                case 522: return "bat";
                case 523: return "skeleton";
                case 524: return "egg";
                case 525: return "chick";
                case 526: return "penguin";
                case 527: return "superhero";
                case 528: return "ghost";
                case 670: return "dog";
                case 671: return "german_shepherd";
                case 672: return "boxer_dog";
                case 800: return "T-Shirt";
                case 801: return "V-Neck";
                case 802: return "Polo";
                case 803: return "Button-Up";
                case 840: case 841: case 842: return "select_color";
                default: break;
            } // end switch
        } // id or base == 0
        // Reached when the id carries fields or the base had no name case. For the single-field
        // families, the key comes from part 1 alone.
        switch (base) {
            case 230: case 515: case 802: case 803:
            case 203: case 204: case 205: case 206: case 207: case 208: case 841:
                return ResistorColors.getColorKey(getPart(m, 1));
            case 524: case 527: case 842: case 840:
                // With both fields set, this returns two localized names joined by "-", not a
                // resource key. With part 2 at zero, it goes through getLabel.
                return getPart(m, 2)!=0?ResistorColors.getLocalizedName(getPart(m, 1)) + "-" + ResistorColors.getLocalizedName(getPart(m, 2)):getLabel(m, base);
            default: break;
        }
        return "";
    }
    private static boolean isInRange(int costume, int base) {
        // Both ends are inclusive, so base 820 covers 821 to 840.
        return costume >= base + 1 && costume <= base + 20;
    }
    private static boolean isBetween(int costume, int low, int high) {
        return costume >= low && costume <= high;
    }
    public static ItemCategory fromId(int costume) {
        // The order of these tests decides overlapping ranges. 840 falls in 820's range and so
        // gives Costume(820). 861 matches 860 before 841's range of 842–861 is tried. 842 gives
        // Costume(841).
        if(isInRange(costume, 820)) return new Costume( 820);
        if(isInRange(costume, 860)) return new Costume( 860);
        if(isInRange(costume, 560)) return new Costume( 560);
        if(isInRange(costume, 841)) return new Costume( 841);
        if(isInRange(costume, 120)) return new Costume( 120);
        if(isInRange(costume, 610)) return new Costume( 610);
        if(isInRange(costume, 580)) return new Costume( 580);
        // Unlike isInRange, these bounds are listed per family because their option counts differ.
        if(isBetween(costume, 101, 113)) return new Costume( 100);
        if(isBetween(costume, 401, 404)) return new Costume( 400);
        if(isBetween(costume, 411, 413)) return new Costume( 410);
        if(isBetween(costume, 701, 705)) return new Costume( 700);
        if(isBetween(costume, 651, 654)) return new Costume( 650);
        if(isBetween(costume, 674, 676)) return new Costume( 674);
        if(isBetween(costume, 661, 667)) return new Costume( 660);
        if(isBetween(costume, 601, 604)) return new Costume( 600);
        if(costume == 501 || costume == 502) return new Costume(500);
        if(costume == 511 || costume == 512) return new Costume(510);
        // Both ids of a pair map to one shared category id.
        if(costume == 678 || costume == 677) return new Costume(677); // dalmatian
        if(costume == 504 || costume == 505 || costume == 508 || costume == 509) return new Costume( costume);
        if(costume == 507 || costume == 506) return new Costume(506); // Santa
        if(costume == 671) return new Costume( costume);
        if(costume == 673 || costume == 672) return new Costume(672); // Boxer Dog
        // Here the ids that matched no range are cut by their base family. The single-field
        // families keep base plus part 1 (1805841 → 5841). 524, 527, 840 and 842 keep base plus
        // parts 1 and 2. Everything else keeps just the last three digits.
        return switch (costume % 1000) {
            case 230, 515, 802, 803, 203, 204, 205, 206, 207, 208, 841 -> new Costume( costume%100000);
            case 524, 527, 840, 842 -> new Costume(costume%10000000);
            default -> new Costume( costume % 1000);
        };
    }
    /**
     * Null means the id has no child categories, and for some families a null here goes with a
     * non-null result from getItems.
     */
    @Override public ArrayList<ItemCategory> getChildren() {
        int m = getCount();
        int base = toBaseId(m);
        ArrayList<ItemCategory> children = new ArrayList<>();

        switch (base) {
            case 230: case 515: case 802: case 803:
            case 203: case 204: case 205: case 206: case 207: case 208: case 841:
                // In these families, only the bare base lists 20 colored children. Once part 1 is
                // set, there is no further child page.
                if(getPart(m, 1) != 0) return null;
                for(int i=1; i <= 20; i++) children.add(new Costume( Option.ofColor( base, i)));
                return children;
            case 524:
                // 524 takes two steps. The bare base lists 20 first-color children, and an id with
                // part 1 set lists 20 second-color children. An id with both fields set returns
                // null.
                if(getPart(m, 1) == 0) {
                    for(int i=1; i <= 20; i++) children.add(new Costume( Option.ofColor( base, i)));
                    return children;
                }
                if(getPart(m, 2) != 0) return null;
                for(int i=1; i <= 20; i++) children.add(new Costume( Option.withSecondColor( m, i)));
                return children;
            case 527: case 840: case 842: {
                int first = getPart(m, 1);
                if(first == 0) {
                    for(int i=1; i <= 20; i++) children.add(new Costume( Option.ofColor( base, i)));
                    return children;
                }
                if(getPart(m, 2) != 0) return null;
                for(int i=1; i <= 20; i++) {
                    // The first color is skipped, so this step lists 19 children rather than 20.
                    if(i != first) children.add(new Costume( Option.withSecondColor( m, i)));
                }
                return children;
            }
            // This case and the fixed lists below it are grouping ids that toBaseId returns
            // unchanged. Each one lists its sub-categories in display order.
            case 670:
                children.add(new Costume( 671));
                children.add(new Costume( 672));
                children.add(new Costume( 674));
                children.add(new Costume( 677));
                return children;
            case 2000:
                children.add(new Costume( 201));
                children.add(new Costume( 202));
                children.add(new Costume( 203));
                children.add(new Costume( 204));
                children.add(new Costume( 207));
                children.add(new Costume( 208));
                children.add(new Costume( 205));
                children.add(new Costume( 206));
                children.add(new Costume( 230));
                return children;
            case 3000:
                children.add(new Costume( 610));
                children.add(new Costume( 400));
                children.add(new Costume( 410));
                children.add(new Costume( 700));
                children.add(new Costume( 670));
                children.add(new Costume( 650));
                children.add(new Costume( 660));
                children.add(new Costume( 513));
                children.add(new Costume( 514));
                children.add(new Costume( 510));
                children.add(new Costume( 526));
                children.add(new Costume( 600));
                return children;
            case 5004:
                children.add(new Costume( 300));
                children.add(new Costume( 524));
                children.add(new Costume( 525));
                return children;
            case 8000:
                children.add(new Costume( 800));
                children.add(new Costume( 801));
                children.add(new Costume( 802));
                children.add(new Costume( 803));
                return children;
            case 48000:
                children.add(new Costume( 840));
                children.add(new Costume( 841));
                children.add(new Costume( 842));
                return children;
            case 5001:
                children.add(new Costume( 506));
                children.add(new Costume( 560));
                children.add(new Costume( 508));
                children.add(new Costume( 509));
                return children;
            case 5002:
                children.add(new Costume( 580));
                children.add(new Costume( 505));
                children.add(new Costume( 528));
                children.add(new Costume( 521));
                children.add(new Costume( 503));
                children.add(new Costume( 523));
                children.add(new Costume( 522));
                children.add(new Costume( 504));
                children.add(new Costume( 500));
                return children;
            default:
                return null;
        } // end switch
    }
    /**
     * The category itself is never chosen. Selection happens on the Option slots from getItems.
     */
    @Override public boolean isSelectable() {
        return false;
    }
    public int getBaseId() {
        int m = getCount();
        return toBaseId( m);
    }
    public String getName() {
        int m = getCount();
        // For the bare bases 840 to 842, getLabel gives "", so the lookup is done with an empty
        // name.
        String keyLabel = getLabel(m, toBaseId( m));
        return App.getStringByName(keyLabel);
    }
    public String getLabel(int m, int base) {
        // With fields present, 524, 527, 840 and 842 label by a single color key. It is part 2
        // when that field is set, otherwise part 1. For example, 1805842 has parts 5 and 18, which
        // gives getColorKey(18).
        if(m==base || base==0) {
            return switch(m) {
case 842, 840, 841 -> "";
default -> nameForId(m, base);
            };
        }
        if(base == 840|| base == 842||base == 527||base == 524) {
            int maxLength = getPart(m, 1);
            if(maxLength != 0) return ResistorColors.getColorKey((getPart(m, 2)==0)?maxLength:getPart(m, 2));
        }
        return nameForId(m, base);
    }
    public int getGridSize() {
        // The switch matches the raw id, not its base. So an id carrying fields, or one like 401,
        // falls to the default of 1.
        return switch(getCount()) {
case 400, 410, 500, 508, 528, 600, 650, 660, 670, 671, 672, 674, 677, 700: yield 8;
case 510, 513, 580, 610, 3000: yield 15;
default: yield 1;
        };
    }
    public int getOffsetY() {
        // Like getGridSize, this compares the raw id, and any id not listed gets 170.
        int m = getCount();
        if (m == 300) return 215;
        if (m == 500) return 205;
        if (m == 503) return 180;
        if (m == 521 || m == 509) return 195;
        if (m == 510 || m == 513 || m == 514) return 190;
        if (m == 671) return 205;
        if (m == 672) return 195;
        return 170;
    }
    @Override public ArrayList<ShopSlot> getItems() {
        int viewId = getCount();
        // Each Option gets this category, the id it stands for, an optional name key and a float.
        // A case returns null where the id is only an intermediate color-choice step.
        int base = toBaseId(viewId);
        ArrayList<ShopSlot> items = new ArrayList<>();

        switch (base) {
case 671:
items.add(new Option(this, 671, "german_shepherd", 1f));
return items;
case 672:
items.add(new Option(this, 672, "brown", 1f));
items.add(new Option(this, 673, "white", 1f));
return items;
case 100:
items.add(new Option(this, 101, "black", 0.5f));
items.add(new Option(this, 102, "black-red", 0.5f));
items.add(new Option(this, 103, "black-pink", 0.5f));
items.add(new Option(this, 104, "black-violet", 0.5f));
items.add(new Option(this, 107, "white-red", 0.5f));
items.add(new Option(this, 108, "white-pink", 0.5f));
items.add(new Option(this, 105, "blue", 0.5f));
items.add(new Option(this, 106, "green", 0.5f));
items.add(new Option(this, 113, "orange", 0.5f));
items.add(new Option(this, 109, "red", 0.5f));
items.add(new Option(this, 110, "rose", 0.5f));
items.add(new Option(this, 111, "purple", 0.5f));
items.add(new Option(this, 112, "gold", 0.5f));
return items;
case 120: case 560: case 820: case 860:
for (int i = 1; i <= 19; i++) {
// Within this case base is never 841, so only the 120 test has an effect. 120 lists 121–137, and
// 560, 820 and 860 list base + 1 to base + 19.
if ((base != 841 || i != 18) && (base != 120 || i < 18)) {
items.add(new Option(this, base + i, null, 0.5f));
}
}
return items;
case 300: case 523: case 525: case 526:
// Color 18 leads the list except for 526. Colors 1 and 2 are added only for the bases named. The
// loop skips 18 so it is not listed twice, which gives 523 the order 18, 3–17, 19, 20.
if(base != 526) items.add(new Option(this, Option.ofColor(base, 18), null, 1f));
if(base == 300 || base == 526) items.add(new Option(this, Option.ofColor(base, 1), null, 1f));
if(base == 525 || base == 300 || base == 526) items.add(new Option(this, Option.ofColor(base, 2), null, 1f));
for (int i = 3; i <= 20; i++) {
if(i != 18) items.add(new Option(this, Option.ofColor(base, i), null, 1f));
}
return items;
case 400:
items.add(new Option(this, 401, "orange", 1f));
items.add(new Option(this, 404, "green", 1f));
items.add(new Option(this, 402, "rose", 1f));
items.add(new Option(this, 403, "gold", 1f));
return items;
case 410:
items.add(new Option(this, 411, "brown", 1f));
items.add(new Option(this, 412, "blue", 1f));
items.add(new Option(this, 413, "purple", 1f));
return items;
case 500:
items.add(new Option(this, 501, "smart", 1f));
items.add(new Option(this, 502, "shy", 1f));
return items;
case 580:
// 598 leads, then 583 to 597, so 598 is not listed twice.
items.add(new Option(this, 598, null, 1f));
for (int i = 3; i < 18; i++) items.add(new Option(this, base + i, null, 1f));
return items;
case 600:
items.add(new Option(this, 601, "white", 1f));
items.add(new Option(this, 602, "yellow", 1f));
items.add(new Option(this, 603, "blue", 1f));
items.add(new Option(this, 604, "pink", 1f));
return items;
case 610:
// 628 and 629 lead, then 613 to 627, so 610 offers 17 options.
items.add(new Option(this, base + 18, null, 1f));
items.add(new Option(this, base + 19, null, 1f));
for (int i = 3; i < 18; i++) items.add(new Option(this, base + i, null, 1f));
return items;
case 650:
items.add(new Option(this, 651, "brown", 1f));
items.add(new Option(this, 652, "orange", 1f));
items.add(new Option(this, 653, "black", 1f));
items.add(new Option(this, 654, "white", 1f));
return items;
case 660:
items.add(new Option(this, 661, "orange", 1f));
items.add(new Option(this, 662, "yellow", 1f));
items.add(new Option(this, 663, "green", 1f));
items.add(new Option(this, 664, "blue", 1f));
items.add(new Option(this, 665, "pink", 1f));
items.add(new Option(this, 666, "purple", 1f));
items.add(new Option(this, 667, "white", 1f));
return items;
case 674:
items.add(new Option(this, 674, "black", 1f));
items.add(new Option(this, 675, "yellow", 1f));
items.add(new Option(this, 676, "brown", 1f));
return items;
case 677:
items.add(new Option(this, 677, "dalmatian", 1f));
items.add(new Option(this, 678, "dalmatian", 1f));
return items;
case 700:
items.add(new Option(this, 701, "green", 1f));
items.add(new Option(this, 702, "orange", 1f));
items.add(new Option(this, 703, "red", 1f));
items.add(new Option(this, 704, "purple", 1f));
items.add(new Option(this, 705, "blue", 1f));
return items;
case 201: case 202: case 800: case 801:
for (int i = 1; i <= 20; i++) items.add(new Option(this, Option.ofColor(base, i), null, 0.5f));
return items;
case 203: case 204: case 205: case 206: case 207: case 208: case 230: case 841: {
int first = getPart(viewId, 1);
if(first == 0 || getPart(viewId, 2) != 0) return null; // on select color page
for (int i = 1; i <= 20; i++) {
// The first color is excluded, so a dress-pattern page offers 19 second colors.
if(first != i) items.add(new Option(this, Option.withSecondColor(viewId, i), null, 0.5f));
}
return items;
}
case 503:
items.add(new Option(this, 503, "devil", 1f));
items.add(new Option(this, Option.ofTwoColors(base, 6, 1), null, 1f));
items.add(new Option(this, Option.ofColor(base, 1), null, 1f));
items.add(new Option(this, Option.ofTwoColors(base, 1, 6), null, 1f));
items.add(new Option(this, Option.ofColor(base, 18), null, 1f));
items.add(new Option(this, Option.ofTwoColors(base, 18, 6), null, 1f));
items.add(new Option(this, Option.ofColor(base, 16), null, 1f));
items.add(new Option(this, Option.ofColor(base, 8), null, 1f));
return items;
case 504:
items.add(new Option(this, 504, "Frankenpou", 1f));
return items;
case 505:
items.add(new Option(this, 505, "pumpkin", 0.5f));
return items;
case 506:
items.add(new Option(this, 506, "red", 0.5f));
items.add(new Option(this, 507, "green", 0.5f));
return items;
case 508:
items.add(new Option(this, 508, "Snowpou", 1f));
return items;
case 509:
items.add(new Option(this, 509, "reindeer", 1f));
return items;
case 510:
items.add(new Option(this, 511, "black", 1f));
items.add(new Option(this, 512, "yellow", 1f));
return items;
case 513: case 514:
if(base == 513) items.add(new Option(this, Option.ofColor(base, 6), null, 1f));
for (int i = 3; i <= 20; i++) {
if(base == 514 || i != 6) items.add(new Option(this, Option.ofColor(base, i), null, 1f));
}
return items;
case 515:
// Unlike 802 and 803, this lists all 20 second colors, including the one already chosen as first.
if(getPart(viewId, 1) != 0 && getPart(viewId, 2) == 0) {
for (int i = 1; i <= 20; i++) items.add(new Option(this, Option.withSecondColor(viewId, i), null, 0.5f));
return items;
}
return null;
case 521:
items.add(new Option(this, Option.ofColor(base, 18), null, 1f));
items.add(new Option(this, Option.ofTwoColors(base, 18, 19), null, 1f));
items.add(new Option(this, Option.ofTwoColors(base, 19, 18), null, 1f));
items.add(new Option(this, Option.ofColor(base, 6), null, 1f));
items.add(new Option(this, Option.ofTwoColors(base, 18, 6), null, 1f));
items.add(new Option(this, Option.ofColor(base, 3), null, 1f));
items.add(new Option(this, Option.ofColor(base, 14), null, 1f));
items.add(new Option(this, Option.ofColor(base, 16), null, 1f));
items.add(new Option(this, Option.ofColor(base, 8), null, 1f));
items.add(new Option(this, Option.ofColor(base, 4), null, 1f));
items.add(new Option(this, Option.ofTwoColors(base, 18, 4), null, 1f));
items.add(new Option(this, Option.ofTwoColors(base, 4, 4), null, 1f));
return items;
case 522:
for (int i = 1; i <= 20; i++) items.add(new Option(this, Option.ofColor(base, i), null, 1f));
return items;
case 524:
// 524 offers options only at the third step, when parts 1 and 2 are set and part 3 is still zero.
// Each option fills part 3 through withThirdColor.
if((getPart(viewId, 1) != 0 && getPart(viewId, 2) != 0) && getPart(viewId, 3) == 0) {
for (int i = 1; i <= 20; i++) items.add(new Option(this, Option.withThirdColor(viewId, i), null, 0.5f));
return items;
}
return null;
case 527:
if((getPart(viewId, 1) != 0 && getPart(viewId, 2) != 0) && getPart(viewId, 3) == 0) {
// At the same step, 527 lists one option per index from Letters.alphabetIndices, each packed into
// the id by ShopSlot.packDigits with 7 as the third argument.
for (Integer idx : Letters.alphabetIndices(true, null)) {
items.add(new Option(this, ShopSlot.packDigits(viewId, idx.intValue(), 7), null, 1f));
}
return items;
}
return null;
case 528:
items.add(new Option(this, Option.ofColor(base, 18), null, 1f));
for (int i = 3; i <= 17; i++) items.add(new Option(this, Option.ofColor(base, i), null, 1f));
return items;
case 803:
case 802: {
int first = getPart(viewId, 1);
if(first != 0 && getPart(viewId, 2) == 0) {
// The current two-field id is offered as it is, followed by the 19 ids that give it a different
// second color.
items.add(new Option(this, viewId, null, 0.5f));
for (int i = 1; i <= 20; i++) {
if(first != i) items.add(new Option(this, Option.withSecondColor(viewId, i), null, 0.5f));
} // end for
return items;
}
return null;
}
case 840:
case 842:
if((getPart(viewId, 1) != 0 && getPart(viewId, 2) != 0) && getPart(viewId, 3) == 0) {
// 840 and 842 list 25 values packed the same way as the 527 letters.
for (int i = 1; i <= 25; i++) items.add(new Option(this, ShopSlot.packDigits(viewId, i, 7), null, 0.5f));
return items;
}
return null;
default:
return null;
        } // end switch
    }
    public int getIconId() {
        int vid = getCount();
        int base = toBaseId(vid);
        // Bare ids get a fixed preview id per base. Ids with no case here fall through to the
        // field-based rules below.
        if(vid == base) {
            if(base==5001) return 506;
            if(base==5002) return 505;
            switch (base) {
case 100: return 102;
case 120: return 121;
case 230: return Option.ofTwoColors( base, 1, 9);
case 300: return Option.ofColor( base, 18);
case 400: return 403;
case 410: return 412;
case 500: return 501;
case 560: return 576;
case 580: return 598;
case 600: return 601;
case 610: return 628;
case 650: return 653;
case 660: return 661;
case 674: return 675;
case 677: return 677;
case 700: return 701;
case 820: return 822;
case 860: return 866;
case 2000: return Option.ofColor( 201, 8);
case 3000: return 628;
case 5004: return Option.ofThreeColors( 524, 3, 10, 14);
case 8000: return Option.ofTwoColors(803, 13, 12);
case 48000: return Option.ofTwoColorsAndDesign( 840, 12, 18, 10);
case 201: return Option.ofColor( base, 16);
case 202: return Option.ofColor( base, 3);
case 203: return Option.ofTwoColors( base, 8, 18);
case 204: return Option.ofTwoColors( base, 12, 18);
case 205: return Option.ofTwoColors( base, 18, 6);
case 206: return Option.ofTwoColors( base, 6, 18);
case 207: return Option.ofTwoColors( base, 5, 18);
case 208: return Option.ofTwoColors( base, 3, 9);
case 503: return 503;
case 504: return 504;
case 505: return 505;
case 506: return 506;
case 508: return 508;
case 509: return 509;
case 510: return 512;
case 513: return 6513;
case 514: return 5514;
case 515: return Option.ofTwoColors( base, 13, 4);
case 521: return 18521;
case 522: return 1522;
case 523: return 18523;
case 524: return Option.ofThreeColors( base, 13, 18, 10);
case 525: return Option.ofColor( base, 3);
case 526: return Option.ofColor( base, 1);
case 527: return Option.ofThreeColors( base, 6, 3, Letters.letterToIndex('P'));
case 528: return Option.ofColor( base, 18);
case 670: case 671: return 671;
case 672: return 673;
case 800: return Option.ofColor( base, 13);
case 801: return Option.ofColor( base, 5);
case 802: return Option.ofTwoColors( base, 6, 1);
case 803: return Option.ofTwoColors( base, 4, 18);
case 840: return Option.ofTwoColorsAndDesign( 840, 5, 16, 7);
case 841: return Option.ofTwoColors( 841, 18, 6);
case 842: return Option.ofTwoColorsAndDesign( 842, 12, 18, 22);
default: break;
            }
        }
        int subId = getPart( vid, 1);
        int subId2 = getPart( vid, 2);
        // When part 2 is missing, the second color defaults to 4, or to 3 if the first is already
        // 4, so the two never match. For example, subId 4 → ofTwoColors(515, 4, 3).
        if( base == 515) return Option.ofTwoColors( base, subId, subId2 == 0?(subId == 4?3:4):subId2);
        // 524 fills a missing part 2 with part 1 and always reuses part 1 as the third value.
        if( base == 524 ) return Option.ofThreeColors( base, subId, subId2 == 0?subId:subId2, subId);
        // The second color falls back to 3 when the first is 1, otherwise to 1. The design is
        // always the index of 'P'.
        if( base == 527 ) return Option.ofTwoColorsAndDesign( base, subId, (subId2 == 0)?(subId == 1?3:1):subId2, Letters.letterToIndex('P'));
        if( base == 802 || base == 803) return vid;
        // The fallback second color is 18 when the first is 1, otherwise 1. The design value is
        // fixed at 10.
        if( base == 840 || base == 842) return Option.ofTwoColorsAndDesign( base, subId, subId2 == 0?(subId == 1?18:1):subId2, 10);
        return switch (base) {
// Dress patterns preview as a plain dress in the part 1 color: 203, 205 and 207 use 201, and 204,
// 206 and 208 use 202.
case 203, 205, 207 -> Option.ofColor(201, subId);
case 204, 206, 208 -> Option.ofColor( 202, subId);
// When part 2 is missing and the first color is 1, 230 falls back to 9 and 841 to 18. Any other
// first color falls back to 1.
case 230, 841 -> Option.ofTwoColors( base, subId, (subId2==0)?(subId==1?(base == 230?9:18):1):subId2);
// Ids with no rule give 0. For example, 121 is its own base, has no case above and matches nothing
// here.
default -> 0;
        };
    }
    public String getTitle() {
        int m = getCount();
        // This skips getLabel, so the bare base 840 gets the title key "select_color" while
        // getName looks up "". For an id with a color field, the title uses nameForId's color key.
        return App.getStringByName(nameForId(m, toBaseId(m)));
    }

}
