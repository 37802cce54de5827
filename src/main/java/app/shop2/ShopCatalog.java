/*
 * Holds shop slots as a root item list plus a tree of categories, which subclasses supply along
 * with an id-to-category hint. A lookup matches a slot's progress value against the id. It
 * searches the hinted category first, then the whole tree from the root, and otherwise falls back
 * to the first slot found depth-first. During a lookup, item and child lists are cached in
 * SparseArrays keyed by the category's getCount, with 0 used for the root.
 */
package app.shop2;

import android.util.SparseArray;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import app.util2.SequenceCounter;

import java.util.ArrayList;

public abstract class ShopCatalog {
	
	private SequenceCounter cache;
	
	public ShopCatalog(int cacheSize) {
		cache=new SequenceCounter(cacheSize);
	}

	/**
	 * The base default is disabled; subclasses override this to turn the catalog on.
	 */
	public boolean isEnabled() {
		return false;
	}
	
	public int getCacheSize() {
		return cache.getValue();
	}
	
	/**
	 * The base version returns buildVersion unchanged and ignores month and year.
	 */
	public int resolveId(int buildVersion, int month, int year) {
		return buildVersion;
	}
	
	/**
	 * Id 0 means "no item". Each call gets fresh caches, so nothing is reused from one call to the
	 * next.
	 */
	public final ShopSlot findItem(int id) {
		if (id==0) return null;
		else return (findItemCached(id,new SparseArray<ArrayList<ShopSlot>>(),new SparseArray<ArrayList<ItemCategory>>()));
	}
	
	/**
	 * Callers can pass their own caches to share fetched lists across several lookups.
	 */
	public final ShopSlot findItemCached(int id, SparseArray<ArrayList<ShopSlot>> cachedItems, SparseArray<ArrayList<ItemCategory>> cachedCategories) { 
		if (id==0) return null;
		ShopSlot match=null;
		ItemCategory category=getCategory(id);
		if (category!=null) {
			try {
				// A StackOverflowError is swallowed and leaves match null, so the search goes on
				// from the root.
				match=findItemById(id,category,cachedItems,cachedCategories,0);
			} catch (StackOverflowError e) {}
			if (match!=null) return match;
		}
		try {
			match=findItemById(id,null,cachedItems,cachedCategories,0);
		} catch (StackOverflowError e) {}
		if (match!=null) return match;
		// An unmatched nonzero id still gets a slot, the first one, and returns null only when the
		// catalog has no items.
		return getFirstItem();
	}
	
	private final ShopSlot findItemById(int id, ItemCategory category, SparseArray<ArrayList<ShopSlot>> cachedItems, SparseArray<ArrayList<ItemCategory>> cachedCategories, int level) {
		// depth limit for the category tree search
		if (level==100) return null;
		// A category's own items are checked before its children. Children are then searched
		// depth-first in list order, so the first match in that order wins.
		ArrayList<ShopSlot> items=getItemsFor(category,cachedItems);
		if (items!=null) {
			for (ShopSlot slot:items) {
				if (slot.getProgress()==id) return slot;
			}
		}
		ShopSlot match=null;
		ArrayList<ItemCategory> cc=getChildrenFor(category,cachedCategories);
		if (cc!=null) {
			for (ItemCategory c:cc) {
				match=findItemById(id,c,cachedItems,cachedCategories,level+1);
				if (match!=null) return match;
			}
		}
		return null;
	}
		
	private final ArrayList<ShopSlot> getItemsFor(ItemCategory category, SparseArray<ArrayList<ShopSlot>> cache) {
		int key=(category!=null)?category.getCount():0;
		ArrayList<ShopSlot> items=cache.get(key);
		if (items==null) {
			items=(category!=null)?category.getItems():getItemList();
			// A null list is not cached, so it is fetched again on the next request.
			if (items!=null) {
				cache.put(key,items);
			}
		}
		return items;
	}
	
	private final ArrayList<ItemCategory> getChildrenFor(ItemCategory category, SparseArray<ArrayList<ItemCategory>> cache) {
		int key=(category!=null)?category.getCount():0;
		ArrayList<ItemCategory> children=cache.get(key);
		if (children==null) {
			children=(category!=null)?category.getChildren():getSubCategories();
			if (children!=null) cache.put(key,children);
		}
		return children;
	}
	
	/**
	 * Flattens the whole tree: root items first, then each category's items before its children's.
	 * Nothing is cached and there is no depth limit.
	 */
	public final ArrayList<ShopSlot> getAllItems() {
		ArrayList<ShopSlot> items=new ArrayList<ShopSlot>();
		ArrayList<ShopSlot> itemList=getItemList();
		if (itemList!=null) items.addAll(itemList);
		ArrayList<ItemCategory> categories=getSubCategories();
		if (categories!=null) {
			for (ItemCategory c:categories) collectItems(c,items);
		}
		return items;
	}
	
	/**
	 * Returns the first root item if there is one. Otherwise it returns the first item of the
	 * first non-empty category, searching depth-first. Example: if the root is empty, category A
	 * is empty and its child B holds [s], the result is s.
	 */
	public final ShopSlot getFirstItem() {
		ArrayList<ShopSlot> items=getItemList();
		if (items!=null && items.size()>0) return items.get(0);
		ArrayList<ItemCategory> cc=getSubCategories();
		if (cc!=null) {
			for (ItemCategory c:cc) {
				ShopSlot first=findFirstItem(c);
				if (first!=null) return first;
			}
		}
		return null;
	}

	private final ShopSlot findFirstItem(ItemCategory category) {
		ArrayList<ShopSlot> items=category.getItems();
		if (items!=null && items.size()>0) return items.get(0);
		ArrayList<ItemCategory> cc=category.getChildren();
		if (cc!=null) {
			for (ItemCategory c:cc) {
				ShopSlot first=findFirstItem(c);
				if (first!=null) return first;
			}
		}
		return null;
	}

	private final void collectItems(ItemCategory category, ArrayList<ShopSlot> items) {
		ArrayList<ShopSlot> itemList=category.getItems();
		if (itemList!=null) items.addAll(itemList);
		ArrayList<ItemCategory> categories=category.getChildren();
		if (categories!=null) {
			for (ItemCategory c:categories) collectItems(c,items);
		}
	}
	
	/**
	 * The base default refuses use; subclasses override it.
	 */
	public boolean canUse(int buildVersion, int month) {
		return false;
	}
	
	public abstract ItemCategory getCategory(int id);
	
	public abstract ArrayList<ShopSlot> getItemList();
	
	public abstract ArrayList<ItemCategory> getSubCategories();
	
	public abstract String getLabel(int year, int month);

	public abstract String getKey();
	
}
