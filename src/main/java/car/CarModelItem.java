/*
 * A 440 by 130 list row for one car model, showing its name and, once loadOutsideView has run, a
 * scaled preview. When the model's data hasRemaining, a touch makes it the current car and reopens
 * CarScreen. Otherwise the touch opens the color list for it. The preview is built apart from the
 * constructor so it can run on another thread.
 */
package car;

import android.graphics.Canvas;

import app.carcolor.CarColorListView;
import app.cars.CarWheel;
import graphics.TextLabel;
import app.overlay.Screen;
import app.overlay.Widget;
import sound.SoundEffects;
import app.state.GameState;

import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideFlowerPot;
import me.pou.app_prem.outside.OutsideView;

public class CarModelItem extends Widget {
    private CarData carData;
    private OutsideFlowerPot outside;
    private TextLabel nameLabel;
    private OutsideFlowerPot preview;

    public CarModelItem(Screen screen, CarData carData, OutsideFlowerPot outside) {
        super(screen, 440.0F, 130.0F);
        this.carData = carData;
        this.outside = outside;
        // The label shows getDescription2, which is empty unless the model overrides it.
        this.nameLabel = new TextLabel(((BaseCar)carData.gameState).getDescription2(), 30.0F, -1, 5.0F, -16777216, app.font);
        TextLabel label = this.nameLabel;
        float currentScale = this.scale;
        // Placed 10 scaled units from the left, a little above the vertical center.
        label.setPosition(10.0F * currentScale, this.height / 2.0F - currentScale * 10.0F);
    }

    @Override
    public void draw(Canvas canvas) {
        OutsideFlowerPot pot = this.preview;
        // preview stays null until loadOutsideView finishes, so early frames draw only the label.
        if (pot != null) {
            pot.draw(canvas);
        }

        this.nameLabel.draw(canvas);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        if (this.carData.hasRemaining()) {
            OutsideFlowerPot pot = this.outside;
            if (pot != null) {
                // The shared pot gets this car, and inside an OutsideView the car is also placed
                // for driving.
                pot.setFlowerData(this.carData);
                if (this.view instanceof OutsideView) {
                    ((OutsideView)this.view).placeCarForDrive();
                }
            }

            GameState gameState = this.state;
            // current must be set before CarScreen is built, because its constructor reads
            // state.cars.current.
            gameState.cars.current = this.carData;
            AppView appView = this.view;
            appView.setOverlay(new CarScreen(this.app, gameState, appView, null, this.outside));
        } else {
            AppView appView = this.view;
            appView.setOverlay(new CarColorListView(this.app, this.state, appView, this.screen, this.carData, this.outside, true));
        }

    }

    @Override
    public void update(double delta) {
    }

    public void loadOutsideView() {
        OutsideFlowerPot pot = new OutsideFlowerPot(this.app, this.state);
        pot.setFlowerData(this.carData);
        // When hasRemaining is false, the preview is dressed with a color entry picked by drive
        // type and a wheel whose id packs render depth with body type.
        if (!this.carData.hasRemaining()) {
            CarData data = this.carData;
            BaseCar car = (BaseCar)data.gameState;
            pot.setMainBitmap(data.getEngineTab().getOrCreateById(car.getDriveType()));
            pot.updateSprites(this.carData.getTiresTab().getOrCreateById(CarWheel.packId(car.getRenderDepth(), car.getBodyType())));
        }

        // Scales the pot's top offset to the row height and anchors it bottom-center; for example,
        // a top offset of 260 in a 130 row gives scale 0.5.
        pot.scale = this.height / pot.getTopOffset();
        pot.setOffset(this.width / 2.0F, this.height);
        this.preview = pot;
    }
}
