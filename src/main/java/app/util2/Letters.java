/*
 * Converts between letters and indices, where 1 to 26 stand for A to Z and 27 to 52 for a to z,
 * and lists the indices of one case filtered to the unlocked ones.
 */
package app.util2;

import java.util.ArrayList;
import java.util.List;

public class Letters {

	public static List<Integer> alphabetIndices(boolean upper, List<Integer> unlockedLetters) {
		List<Integer> indices = new ArrayList<>();
		// Before filtering, uppercase gives 1 to 26 and lowercase gives 27 to 52.
		int start = upper ? 1 : 27;
		for (int i=start; i<start+26; i++){
			indices.add(i);
		}
		// A null list applies no filter; removal walks backwards so positions not yet checked stay
		// valid.
		if (unlockedLetters != null){
			for (int i=indices.size()-1; i>=0; i--){
				if (!unlockedLetters.contains(indices.get(i))){
					indices.remove(i);
				}
			}
		}
		return indices;
	}
	
	public static int letterToIndex(char letter) {
		// Any char below 'a' is measured from 'A', and both cases land in 1 to 26; for example,
		// 'B' and 'b' both give 2.
		char offset = letter < 'a' ? 'A' : 'a';
		int index = letter - offset + 1;
		return index;
	}
	
	public static char indexToLetter(int index) {
		// For example, 28 is lowercase, becomes 2 after subtracting 26 and 1 after the decrement,
		// and so gives 'b'.
		boolean upper = index < 27;
		char offset = upper ? 'A' : 'a';
		if (!upper){
			index -= 26;
		}
		index--;
		return (char) (offset + index);
	}

}
