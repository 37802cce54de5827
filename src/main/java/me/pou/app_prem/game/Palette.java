/*
 * Supplies the color table for the pieces, keyed by a game color setting, and holds the shared
 * callback that CoinFrames sets to rebuild its frames.
 */
package me.pou.app_prem.game;

import callback.Callback;

public class Palette{

    /**
     * Static and single: whichever CoinFrames was built last owns it.
     */
    public static Callback listener;

    /**
     * Always returns nine entries. An i from 2 to 6 picks one of five six-color sets for slots 0
     * to 5, and any other value, 0 and 7 included, gets the set written first. For example, i 4
     * fills slots 0 to 5 from the set that starts with 45055.
     */
    public static int[] getColors(int i) {
        int[] iArr = new int[9];
        if(i != 2) {
            if (i != 3) {
                if (i != 4) {

                    if(i !=5){
                        if (i != 6) {
                            iArr[0] = 16744624;
                            iArr[1] = 4387636;
                            iArr[2] = 15855416;
                            iArr[3] = 6341885;
                            iArr[4] = 16744482;
                            iArr[5] = 12154108;
                        }
                        else {
                            iArr[0] = 15073382;
                            iArr[1] = 1870848;
                            iArr[2] = 16744632;
                            iArr[3] = 3407616;
                            iArr[4] = 8519745;
                            iArr[5] = 16737792;
                        }
                    }
                    else {
                        iArr[0] = 9326336;
                        iArr[1] = 4220440;
                        iArr[2] = 9923644;
                        iArr[3] = 14276748;
                        iArr[4] = 6242593;
                        iArr[5] = 10135629;
                    }
                }
                else {
                    iArr[0] = 45055;
                    iArr[1] = 16449629;
                    iArr[2] = 6157567;
                    iArr[3] = 16093862;
                    iArr[4] = 25223;
                    iArr[5] = 9109812;
                }
            }
            else {
                iArr[0] = 25337;
                iArr[1] = 16771104;
                iArr[2] = 6065143;
                iArr[3] = 13546496;
                iArr[4] = 148124;
                iArr[5] = 9074176;
            }
        }
        else {
            iArr[0] = 16722474;
            iArr[1] = 65280;
            iArr[2] = 16776960;
            iArr[3] = 39423;
            iArr[4] = 16744192;
            iArr[5] = 16711935;
        }
        // The last three slots are the same for every i.
        iArr[6] = 16777215;
        iArr[7] = 8421504;
        iArr[8] = 0;
        return iArr;
    }

}
