/*
 * Abstract character bound to a save; the save's game type supplies the title for generated names,
 * and subclasses supply the type code.
 */
package app.character;

import app.state.GameState;
import game.GameSave;
import game.GameType;
import me.pou.app_prem.App;
import network.PacketHandler;

public abstract class BaseCharacter extends PacketHandler {

    public String label;
    public GameSave parent;
    public String name;
    public GameType nameGenerator;

    public abstract int getType();

    public BaseCharacter(App app, GameState state, GameSave save) {
        super(app, state);
        this.parent = save;
        this.nameGenerator = save.getGameType();
    }

    public boolean isActive() {
        return true;
    }

    public void generateName() {
        // The number suffix runs from 1 to 999, since Math.random() stays below 1 and the int cast
        // truncates.
        this.name = this.nameGenerator.getTitle() + " " + ((int) ((Math.random() * 999.0d) + 1.0d));
    }

    public int getSlots() {
        return 1;
    }

    public int getRows() {
        return 2;
    }
}
