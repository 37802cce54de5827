/*
 * Public holder pairing an ArrayList of Cell items with a separate int count.
 */
package app.flow;

import java.util.ArrayList;

public class ItemGroup {

	public ArrayList<Cell> items = new ArrayList<Cell>();
	public int count;


	public ItemGroup() {}
}
