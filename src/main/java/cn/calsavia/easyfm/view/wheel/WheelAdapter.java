package cn.calsavia.easyfm.view.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	/**
	 * Gets items count
	 * @return the items count
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item at specified index
	 * @param index the item index
	 * @return the wheel item
	 */
	public String getItem(int index);
	
	/**
	 * Gets maximum item length. It is used to determine the wheel width. 
	 * If -1 is returned there will be used the default wheel width.  
	 * @return the maximum item length
	 */
	public int getMaximumLength();
}
