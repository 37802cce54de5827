package app.birthdate;

import app.overlay.Screen;
import app.overlay.TextButton;

import sound.SoundEffects;

/***********************************************************************
 * Item to select a year
 ***********************************************************************/
public class YearItem extends TextButton
{
  private int year;

  /*********************************************************************
   * @param screen the controller's owner
   * @param year - year to show
   *********************************************************************/
  public YearItem(Screen screen, int year)
  {
    // Fixed 440x100 button labelled with the year.
    super(screen, 440, 100, String.valueOf(year), true);
    this.year=year;
  }

  /*********************************************************************
  * Store the selected year and close the overlay
  *********************************************************************/
  @Override
  public void onTouch(float x, float y)
  {
    app.soundController.playSound(SoundEffects.clickSound);
    // The year is handed to the app before the overlay is cleared, so the picker closes only after
    // the value is stored.
    app.setupAfterBirthYear(year);
    this.view.clearOverlay();
  }

}
