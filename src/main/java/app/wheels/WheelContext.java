/*
 * Bundles what the wheel shop screens hand to one another: the ItemList state built for the
 * player, the wheel store, and the spinner that receives applied wheels.
 */
package app.wheels;

import app.shop.ItemList;

import me.pou.app_prem.outside.OutsideSpinner;

import physics.Character;

/***********************************************************************
 * State shared by the wheel shop screens
 ***********************************************************************/
public class WheelContext extends ItemList
{
  /**
   * WheelScreen calls setWheels on this when its action runs and again when it is dismissed.
   */
  public OutsideSpinner externalDesigns;
  public WheelStore store;

  /*********************************************************************
   * @param storage
   * @param externalDesigns
   * @param player
   *********************************************************************/
  public WheelContext(WheelStore storage, OutsideSpinner externalDesigns,
      Character player)
  {
    super(player);
    this.externalDesigns=externalDesigns;
    this.store=storage;
  }

}
