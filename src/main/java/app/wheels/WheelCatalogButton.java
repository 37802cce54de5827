package app.wheels;

import app.overlay.Screen;
import app.shop2.ShopButton;

import me.pou.app_prem.outside.OutsideSpinner;

import physics.Character;

import sound.SoundEffects;

/***********************************************************************
 * Shop button that opens the wheel catalog
 ***********************************************************************/
public class WheelCatalogButton extends ShopButton
{
  private OutsideSpinner externalDesigns;
  private Character settings;

  /*********************************************************************
   * Constructor
   * @param parent menu
   * @param externalDesigns - object that manages design selections
   * @param settings
   *********************************************************************/
  public WheelCatalogButton(Screen parent,
    OutsideSpinner externalDesigns, Character settings)
  {
    super(parent,"skateboard_wheels");
    this.externalDesigns=externalDesigns;
    this.settings=settings;
  }

  /*********************************************************************
   * Open the top level list of wheel categories
   *********************************************************************/
  @Override
  public void onTouch(float x, float y)
  {
    app.soundController.playSound(SoundEffects.clickSound);
    // Each opening builds a fresh context around the player's wheel store, and starts at the
    // top-level list with no category and no children.
    view.setOverlay(new WheelSetListScreen(
      app,state,view,screen,null,null,new WheelContext(
      state.wheels,externalDesigns,settings)));
  }

}
