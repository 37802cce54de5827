package app.birthdate;

import app.overlay.Screen;
import app.overlay.TextNumberItem;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import sound.SoundEffects;

/***********************************************************************
 * Button to set year of birth
 ***********************************************************************/
public class BirthYearButton extends TextNumberItem
{
  /*********************************************************************
   * @param parent view
   *********************************************************************/
  public BirthYearButton(Screen parent)
  {
    // The app's current birth year is passed as the number this item shows.
    super(parent,App.getStringRes(R.string.year_of_birth),parent.app.birthYear);
  }

  /*********************************************************************
  * Open the year selection screen
  *********************************************************************/
  @Override
  public void onTouch(float x, float y)
  {
    app.soundController.playSound(SoundEffects.clickSound);
    Screen popup;

    // Reference the popup to where it will be drawn
    popup=new BirthYearScreen(app,state,view,screen);
    // The year picker replaces the current overlay, with the screen holding this button as its
    // parent popup.
    view.setOverlay(popup);
  }

}
