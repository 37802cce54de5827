/*
 * Calling lookupCode always ends in a NullPointerException, because it runs throw null.
 */
package app.stub;

public class LookupTable {

	public int lookupCode(int code, String first, String second){
		throw null;
	}	
	
}
