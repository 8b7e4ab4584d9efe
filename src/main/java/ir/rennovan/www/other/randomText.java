/*
 * Builds a random string of len characters. The first is a lowercase letter, and the rest come
 * from upper and lowercase letters and the digits 1 to 9. A len of 0 or less gives an empty
 * string.
 */
package ir.rennovan.www.other;

import java.util.Random;

public class randomText {
    public static String getRandomText(int len) {
        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();
        for (int i = 0; i < len; i++)
            if(sb.length() == 0){
            sb.append("abcdefghijklmnopqrstuvwxyz".charAt((int) (rnd.nextFloat() * 26)));}
        else{
            // The alphabet has 61 characters, so nextFloat() * 61 truncates to an index from 0 to
            // 60.
            sb.append( "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz123456789".charAt((int) (rnd.nextFloat() * 61)));
        }
        return sb.toString();
    }
}
