package app.birthdate;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Calendar;

import graphics.TextButton;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import sound.SoundEffects;

/***********************************************************************
 * Screen for year of birth selection
 ***********************************************************************/
public class BirthYearScreen extends Screen
{
  private TextButton privacyLink;
  private Widget selectedItem;

  /*********************************************************************
   * @param app - pointer to the main game engine
   * @param state - object that spawned this popup
   * @param view - view where to place this popup
   * @param parent - parent popup
  *********************************************************************/
  public BirthYearScreen(App app, GameState state, AppView view, Popup parent)
  {
    super(app,state,view,parent,
        false,App.getStringRes(R.string.when_born));
    // The height is a fixed 70 units, multiplied by the screen scale.
    barHeight=70*scale;
    // The link is built once here; its position is set in layout, once the screen bounds are
    // known.
    privacyLink=new TextButton(App.getStringRes(R.string.privacy_policy),20,-1,app.font);
  }

  /*********************************************************************
  * Draw the screen and the privacy policy link
  *********************************************************************/
  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    privacyLink.draw(canvas);
  }

  /*********************************************************************
   * Show the popup
   *********************************************************************/
  @Override
  public void show()
  {
    super.show();
  }

  /*********************************************************************
   * Handle a tap, opening the privacy policy when its link is hit
   *********************************************************************/
  @Override
  public boolean onTap(float x, float y)
  {
    // The link is checked only when the base screen did not handle the tap itself.
    if (!super.onTap(x,y))
    {
      if (privacyLink.contains(x,y))
      {
        app.soundController.playSound(SoundEffects.clickSound);
        app.openUrl("http://help.game.example/privacy-policy.php");
      }
    }
    // This always reports the tap as unhandled, even when the link was opened.
    return false;
  }

  /*********************************************************************
  * Place the privacy policy link at the bottom center
  *********************************************************************/
  @Override
  public void layout()
  {
    super.layout();
    // Centered horizontally, with its bottom edge 10 scaled units above the screen bottom; e.g.
    // width 200 and centerX 360 give x=260.
    privacyLink.setPosition(
      centerX-privacyLink.width*0.5f,
      bottom-10f*scale-privacyLink.height);
  }

  /*********************************************************************
   * Create list of widgets
   *********************************************************************/
  @Override
  protected ArrayList<Widget> createItems()
  {
    ArrayList<Widget> items;
    YearItem item;
    int year,minYear,defaultYear;

    // Create child widgets for this menu
    items=new ArrayList<>();

    // Years are listed newest first, from the current year Y down to Y-120 inclusive, which is 121
    // entries.
    year=Calendar.getInstance().get(Calendar.YEAR);
    minYear=year-120;
    defaultYear=app.getMinBirthYear12();
    while (year>=minYear)
    {
      item=new YearItem(this,year);
      items.add(item);
      // The item matching the app's minimum birth year is remembered; selectedItem is not assigned
      // when that year falls outside the listed range.
      if (year==defaultYear) selectedItem=item;
      year--;
    }

    // All done
    return items;
  }

}
