/*
 * Runs a timed match-three game on a 9 by 9 grid of cells holding food pieces, drawn on an Android
 * canvas and advanced by each setGameTime call. Touch handlers select a cell and swap it with a
 * neighbour, either by dragging or by two taps. setGameTime then steps an integer state machine:
 * the swap flight, resolving matches and special-piece combos, cascading falls and timed chain
 * actions, then back to idle, or fading out to build a new round or reshuffle a stuck board. The
 * handlers and the state machine share the board, the effect lists, the goal counters and a
 * draining timer bar through fields, and the game ends when the drawn bar drops below zero.
 */
package me.pou.app_prem.game.foodswap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Iterator;

import game.GameSave;
import me.pou.app_prem.App;
import me.pou.app_prem.game.GameView;
import sound.SoundEffects;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import app.util2.Geometry;
import app.util2.SequenceCounter;

/**
 * The int state fields are plain codes compared against state. The grid, the piece and effect
 * lists and the pending actions are all owned by this view and changed only from its touch
 * handlers and setGameTime.
 */
public class FoodSwapView extends GameView {
   private int stateSwapAnimating;
   /**
    * Drawn right end of the timer bar in pixels. It eases toward timerProgress each frame rather
    * than jumping, and the game ends when it falls below zero.
    */
   private float leftBarEnd;
   private float barTop;
   private float barBottom;
   private boolean newRound;
   /**
    * Target timer bar length in pixels, between 0 and the view width. It drains while the player
    * can act, is refilled by goal progress and is cut back to the width when it overshoots.
    */
   private float timerProgress;
   /**
    * Set by swapCellContents while a player swap waits for its verdict. Resolving either applies
    * it as a combo, keeps it because matches formed, or swaps the pieces back, and it clears this
    * flag in each of those cases.
    */
   private boolean swapAwaitingResult;
   /**
    * The two cells of the latest swap, in the order passed to swapCellContents. Resolving prefers
    * them as the spot where a new special piece is made.
    */
   private SwapCell swapFirstCell;
   private SwapCell swapSecondCell;
   /**
    * Becomes true on the first press inside the board, so the timer does not drain before the
    * player touches a cell.
    */
   private boolean timerRunning;
   private boolean showTimeLabel;
   /**
    * Per-round chances, each min(factor * round, 0.1). They are used when cells are set up for a
    * round and whenever a new piece is made.
    */
   private float singleJellyChance;
   private float doubleJellyChance;
   private float lockChance;
   private float iceChance;
   /**
    * Alpha of the board layer: 255 is fully shown, and it moves by 20 per frame while fading.
    */
   private int fadeAlpha;
   private float coinChance;
   private float boardLeft;
   private float boardRight;
   private float boardTop;
   private float boardBottom;
   /**
    * Y of the row below the board that holds the round text and the goal counter.
    */
   private float goalRowY;
   /**
    * True on rounds whose goal is clearing jelly, false on rounds whose goal is bringing
    * ingredients to the bottom row.
    */
   private boolean jellyMode;
   /**
    * Factor below 1 when the board has to shrink to fit under the top bar. The scaled sizes below
    * are what the touch handlers divide by.
    */
   private float boardScale;
   private float scaledCellWidth;
   private float scaledCellHeight;
   private float scaledBoardWidth;
   private float scaledBoardHeight;
   /**
    * Direction of the fade: true lowers fadeAlpha to 0 and then rebuilds the board, false raises
    * it back to 255.
    */
   private boolean fadingOut;
   /**
    * The cell pair found by getAnyPotentialSwap, blinked as a hint when the player waits too long.
    */
   private ArrayList<SwapCell> possibleSwaps;
   /**
    * Game time after which the hint blinks. It is pushed six seconds ahead on each swap, each hint
    * and each return to idle.
    */
   private double hintTime;
   /**
    * Cell picked by the current drag. hoverCell is the cell picked by a tap, waiting for a second
    * tap on a neighbour.
    */
   private SwapCell selectedCell;
   private SwapCell hoverCell;
   /**
    * Blocks further drag handling until release, so one press makes at most one swap.
    */
   private boolean gestureDone;
   private int state;
   private int numRows = 9;
   private int numColumns = 9;
   /**
    * 480 / 9 is int division giving 53 before scaling, so a cell is 53 * uiScaleX wide and the
    * board 477 * uiScaleX.
    */
   private float cellWidth = 480 / 9 * this.uiScaleX;
   private float cellHeight = cellWidth;
   private float boardWidth = 9 * cellHeight;
   private float boardHeight = 9 * cellHeight;
   private float halfCell = cellHeight / 2.0F;
   private SwapBitmaps styleInfo = new SwapBitmaps(halfCell);
   private int cellCount = numRows * numColumns;
   /**
    * Cells in row-major order: row r, column c sits at index r * numColumns + c, which every
    * neighbour lookup and hit test depends on.
    */
   private SwapCell[] gridCells = new SwapCell[cellCount];
   /**
    * Fall physics in pixels per frame. Speed gains gravity each frame until it reaches
    * maxFallSpeed, and swapSpeed drives the swap flight.
    */
   private float gravity;
   private float maxFallSpeed;
   private float swapSpeed;
   /**
    * Every piece on the board or still shrinking away. All of them are drawn and updated each
    * frame.
    */
   private ArrayList<SwapPiece> activePieces;
   private ArrayList<SwapState> backgroundEffects;
   private ArrayList<SwapState> foregroundEffects;
   /**
    * Timed chain effects: line sweeps, delayed second bomb blasts and color bomb paths. They are
    * processed only in the cascading state.
    */
   private ArrayList<SwapMove> pendingActions;
   /**
    * Kind codes for SwapMove.kind, compared against each action in the cascading state.
    */
   private int actionHorizontalLine;
   private int actionVerticalLine;
   private int actionRemovePiece;
   private int actionPathClear;
   private Paint fillPaint;
   private Paint timerBarPaint;
   private Paint timerBarTrackPaint;
   private TextLabel timerLabel;
   /**
    * Bar length added per goal step, capped at the view width.
    */
   private float timerDrain;
   private float goalTimeBonus;
   private float roundTimeBonus;
   private SequenceCounter roundCounter;
   private String roundPrefix;
   private TextLabel roundText;
   private TextLabel goalValueText;
   private Sprite goalIcon;
   /**
    * Goal counters. Resolving wins the round once goalProgress equals goalTotal.
    */
   private SequenceCounter goalProgress;
   private SequenceCounter goalTotal;
   /**
    * State codes held in state; setGameTime dispatches on them each call.
    */
   private int stateIdle;
   private int stateNewRound;
   private int stateResolving;
   private int stateCascading;
   private int stateFading;

   /**
    * Creates every cell with its row and column and scales the motion speeds by the UI scale. It
    * also builds the paints, labels, counters and state codes. Cell positions are set in
    * layoutViews, and the board content is built in setGameTime.
    */
   public FoodSwapView(App app, GameState gameState, GameSave gameSave) {
      super(app, gameState, gameSave);
      int row = 0;
      int column = 0;
      // Carries row and column along with the index, so each cell gets the row-major coordinates
      // that match its slot.
      for (int index = 0; index < cellCount; index++) {
         gridCells[index] = new SwapCell(styleInfo, row, column);
         column++;
         if (column == numColumns) {
            row++;
            column = 0;
         }
      }
      float scale = this.uiScaleX;
      gravity = 0.2F * scale;
      maxFallSpeed = 10.0F * scale;
      swapSpeed = scale * 5.0F;
      activePieces = new ArrayList<>();
      backgroundEffects = new ArrayList<>();
      foregroundEffects = new ArrayList<>();
      pendingActions = new ArrayList<>();
      actionHorizontalLine = 1;
      actionVerticalLine = 2;
      actionRemovePiece = 3;
      actionPathClear = 4;
      fillPaint = new Paint();
      fillPaint.setColor(-14540254);
      timerBarPaint = new Paint();
      timerBarPaint.setColor(-16711936);
      timerBarTrackPaint = new Paint();
      timerBarTrackPaint.setColor(-12303292);
      timerLabel = new TextLabel(App.getStringRes(me.pou.app_prem.R.string.time), 30.0F, -1, 6.0F, -16777216, app.font);
      float uiScale = this.uiScaleX;
      timerDrain = 0.04F * uiScale;
      goalTimeBonus = 4.0F * uiScale;
      roundTimeBonus = uiScale * 0.0F;
      roundCounter = new SequenceCounter();
      roundPrefix = App.getStringRes(me.pou.app_prem.R.string.game_round);
      roundText = new TextLabel("", 25.0F, -1, 6.0F, -16777216, app.font);
      goalValueText = new TextLabel("", 25.0F, -1, 6.0F, -16777216, app.font);
      goalValueText.setAlign(Paint.Align.RIGHT);
      goalIcon = new Sprite(null);
      goalProgress = new SequenceCounter();
      goalTotal = new SequenceCounter();
      stateIdle = 1;
      stateNewRound = 2;
      stateResolving = 3;
      stateCascading = 4;
      stateFading = 5;
   }

   // Handles swaps of two special pieces; returns whether the swap triggers a combo.
   private boolean trySwapMatch(SwapCell first, SwapCell second, boolean apply) {
      // With apply false this only reports whether the pair would combo, which is how
      // getPossibleSwapFrom uses it. With apply true it also queues the effects. Ingredients and
      // empty cells never combo.
      SwapPiece firstPiece = first.pieceInCell;
      SwapPiece secondPiece = second.pieceInCell;
      if (firstPiece != null && secondPiece != null && !firstPiece.ingredient && !secondPiece.ingredient) {
         boolean firstStripedH = firstPiece.stripedH;
         // Enters the single-special branch unless both pieces are striped. Two striped pieces
         // skip to the end, where a row and a column are swept through the second cell.
         if (!firstStripedH && !firstPiece.stripedV || !secondPiece.stripedH && !secondPiece.stripedV) {
            boolean firstBomb = firstPiece.bomb;
            // Bomb plus striped: the stripe widens to three lines centred on the bomb's cell,
            // three rows for a horizontal stripe and three columns for a vertical one. Both flags
            // are cleared before queueing, so the sweeps do not set these pieces off again.
            if (firstBomb) {
               if (secondPiece.stripedH) {
                  if (apply) {
                     secondPiece.stripedH = false;
                     firstPiece.bomb = false;
                     // On the top or bottom row the neighbour lookup gives null and queueRowAction
                     // skips that line.
                     queueRowAction(getCellAbove(first), true);
                     queueRowAction(first, true);
                     queueRowAction(getCellBelow(first), true);
                     spawnComboEffect(first);
                  }
                  return true;
               }
               if (secondPiece.stripedV) {
                  if (apply) {
                     secondPiece.stripedV = false;
                     firstPiece.bomb = false;
                     queueRowAction(getCellLeft(first), false);
                     queueRowAction(first, false);
                     queueRowAction(getCellRight(first), false);
                     spawnComboEffect(first);
                  }
                  return true;
               }
            } else if (secondPiece.bomb) {
               if (firstStripedH) {
                  if (apply) {
                     firstPiece.stripedH = false;
                     secondPiece.bomb = false;
                     queueRowAction(getCellAbove(second), true);
                     queueRowAction(second, true);
                     queueRowAction(getCellBelow(second), true);
                     spawnComboEffect(second);
                  }
                  return true;
               }
               if (firstPiece.stripedV) {
                  if (apply) {
                     firstPiece.stripedV = false;
                     secondPiece.bomb = false;
                     queueRowAction(getCellLeft(second), false);
                     queueRowAction(second, false);
                     queueRowAction(getCellRight(second), false);
                     spawnComboEffect(second);
                  }
                  return true;
               }
            }
            // Reached only when no stripe is involved. Both pieces become double bombs, so the
            // first blast and the partner it reaches each cover 5x5.
            if (firstBomb && secondPiece.bomb) {
               if (apply) {
                  secondPiece.doubleBomb = true;
                  firstPiece.doubleBomb = true;
                  activateCell(first);
               }
               return true;
            }
            // Two color bombs clear the whole board. A color bomb with any other piece targets
            // every piece of the partner's food type, and a striped partner makes each of those
            // sweep a line in its stripe direction.
            boolean firstColorBomb = firstPiece.colorBomb;
            if (firstColorBomb && secondPiece.colorBomb) {
               if (apply) {
                  queueLineClear(first, second, null, true, false, false);
               }
               return true;
            }
            if (firstColorBomb) {
               boolean secondStripedH = secondPiece.stripedH;
               if (!secondStripedH && !secondPiece.stripedV) {
                  if (apply) {
                     queueLineClear(first, null, second.foodType, false, false, false);
                  }
                  return true;
               }
               if (apply) {
                  queueLineClear(first, null, second.foodType, false, secondStripedH, secondPiece.stripedV);
               }
               return true;
            }
            if (secondPiece.colorBomb) {
               if (!firstStripedH && !firstPiece.stripedV) {
                  if (apply) {
                     queueLineClear(second, null, first.foodType, false, false, false);
                  }
                  return true;
               }
               if (apply) {
                  queueLineClear(second, null, first.foodType, false, firstStripedH, firstPiece.stripedV);
               }
               return true;
            }
            return false;
         }
         // Both pieces striped: a row and a column sweep through the second cell.
         if (apply) {
            queueRowAction(second, true);
            queueRowAction(second, false);
         }
         return true;
      }
      return false;
   }

   // Refills empty cells: new pieces drop in at the top row, others slide from above.
   private void settleCellPieces() {
      // Scans from the last cell back to the first, bottom row first, so a lower gap pulls from
      // above before that upper cell is itself examined. A piece that just fell is marked falling
      // and is not moved again, so one call shifts a column by at most one cell. The call repeats
      // whenever the cascade reports a change.
      int index = cellCount;
      while (--index >= 0) {
         SwapCell cell = gridCells[index];
         // A cell needs filling only when it is marked empty and its piece is already gone, so a
         // piece still shrinking away keeps its cell blocked.
         if (cell.empty && cell.pieceInCell == null) {
            if (cell.row == 0) {
               // New types are 0 to 4. The cell and the piece get the same type, so match checks
               // and drawing agree.
               int type = generateRandomPieceType();
               cell.foodType.setValue(type);
               SwapPiece piece = new SwapPiece(styleInfo, type);
               if (Math.random() < coinChance) {
                  piece.setHasCoin(true);
               }
               cell.setPiece(piece);
               activePieces.add(piece);
               float centerX = cell.x + halfCell;
               float centerY = cell.y + halfCell;
               SwapCell below = getCellBelow(cell);
               SwapPiece belowPiece;
               float speed;
               // When the piece below is still falling, the new one starts one cell above it at
               // the same speed, so a refilled column comes down as one stack. Otherwise it starts
               // at rest one cell above the board top, hidden by the clip in drawScene.
               if (!below.empty && (belowPiece = below.pieceInCell) != null && belowPiece.falling) {
                  piece.setCenter(centerX, belowPiece.getCenterY() - cellHeight);
                  speed = below.pieceInCell.speed;
               } else {
                  piece.setCenter(centerX, centerY - cellHeight);
                  speed = 0.0F;
               }
               piece.speed = speed;
               piece.setPosition(centerX, centerY);
               // willBounce makes the cascade give the piece a small rebound once it lands.
               piece.willBounce = true;
               piece.falling = true;
               piece.bouncing = false;
               cell.empty = false;
               continue;
            }
            SwapCell above = getCellAbove(cell);
            // A cell under ice or a lock cannot pull from above, so it tries the diagonal cells
            // instead. A gap under an empty or still-falling cell just waits for the next call.
            if (!tryFall(above, cell) && !above.empty && (above.iced || above.locked)) {
               fillFromNeighbors(cell);
            }
         }
      }
   }

   /**
    * Pays one coin per coin-carrying piece. The flag is cleared first, so a piece reached twice
    * pays only once. The coin effect's y is moved out of board space by boardTop.
    */
   private void collectPiece(SwapPiece piece) {
      if (piece != null && piece.hasCoin) {
         piece.setHasCoin(false);
         addCoins(1);
         app.soundController.playSound(SoundEffects.coinSound);
         spawnCoin(piece.getCenterX(), boardTop + piece.getCenterY());
      }
   }

   /**
    * Counts consecutive cells below (row, column) that can swap and hold the same food as type,
    * stopping at the first that does not. The start cell itself is not counted.
    */
   private int countMatchDown(SequenceCounter type, int row, int column) {
      int count = 0;
      for (int current = row + 1; current < numRows; current++) {
         SwapCell cell = gridCells[numColumns * current + column];
         if (!cell.canSwap() || !cell.foodType.sameAs(type)) {
            break;
         }
         count++;
      }
      return count;
   }

   /**
    * Same count as countMatchDown, walking left along the row.
    */
   private int countMatchLeft(SequenceCounter type, int row, int column) {
      int rowStart = row * numColumns;
      int count = 0;
      for (int current = column - 1; current >= 0; current--) {
         SwapCell cell = gridCells[rowStart + current];
         if (!cell.canSwap() || !cell.foodType.sameAs(type)) {
            break;
         }
         count++;
      }
      return count;
   }

   /**
    * Same count, walking right along the row.
    */
   private int countMatchRight(SequenceCounter type, int row, int column) {
      int rowStart = row * numColumns;
      int count = 0;
      for (int current = column + 1; current < numColumns; current++) {
         SwapCell cell = gridCells[rowStart + current];
         if (!cell.canSwap() || !cell.foodType.sameAs(type)) {
            break;
         }
         count++;
      }
      return count;
   }

   /**
    * Same count, walking up the column.
    */
   private int countMatchUp(SequenceCounter type, int row, int column) {
      int count = 0;
      for (int current = row - 1; current >= 0; current--) {
         SwapCell cell = gridCells[numColumns * current + column];
         if (!cell.canSwap() || !cell.foodType.sameAs(type)) {
            break;
         }
         count++;
      }
      return count;
   }

   /**
    * Uniform over 0..4. Math.random() is below 1, so the cast never yields 5. Type 7, the
    * ingredient, is placed only by round setup.
    */
   private int generateRandomPieceType() {
      return (int) (Math.random() * 5.0);
   }

   /**
    * Null on the bottom row. queueRowAction, spawnHighlight and fillFromNeighbors check for that.
    */
   private SwapCell getCellBelow(SwapCell cell) {
      int row = cell.row;
      SwapCell below;
      if (row < numRows - 1) {
         SwapCell[] gridCells = this.gridCells;
         row++;
         below = gridCells[row * numColumns + cell.column];
      } else {
         below = null;
      }
      return below;
   }

   /**
    * Bounds-checked lookup that returns null off the board. Line sweeps can step past the edges
    * because activateCell ignores null.
    */
   private SwapCell getCellAt(int row, int column) {
      if (row >= 0 && row < numRows && column >= 0) {
         int columns = numColumns;
         if (column < columns) {
            return gridCells[row * columns + column];
         }
      }
      return null;
   }

   private SwapCell getCellLeft(SwapCell cell) {
      int column = cell.column;
      return column > 0 ? gridCells[cell.row * numColumns + column - 1] : null;
   }

   /**
    * Returns the pair [cell, neighbor] when moving the neighbour's food into cell would match, or
    * when the two make a special combo. The neighbour must be idle and, for a plain match,
    * swappable.
    */
   private ArrayList<SwapCell> getPossibleSwapFrom(SwapCell cell, SwapCell neighbor) {
      if (neighbor != null && neighbor.isIdle() && (neighbor.canSwap() && wouldFormMatch(cell, neighbor) || trySwapMatch(cell, neighbor, false))) {
         ArrayList<SwapCell> list = new ArrayList<>();
         list.add(cell);
         list.add(neighbor);
         return list;
      }
      return null;
   }

   private SwapCell getCellRight(SwapCell cell) {
      int column = cell.column;
      int columns = numColumns;
      return column < columns - 1 ? gridCells[cell.row * columns + column + 1] : null;
   }

   /**
    * Diagonal neighbours used by fillFromNeighbors; null on the top row or at the matching side
    * edge.
    */
   private SwapCell getCellUpLeft(SwapCell cell) {
      int row = cell.row;
      if (row > 0) {
         int column = cell.column;
         if (column > 0) {
            SwapCell[] gridCells = this.gridCells;
            row--;
            return gridCells[row * numColumns + column - 1];
         }
      }
      return null;
   }

   private SwapCell getCellAbove(SwapCell cell) {
      int row = cell.row;
      SwapCell above;
      if (row > 0) {
         SwapCell[] gridCells = this.gridCells;
         row--;
         above = gridCells[row * numColumns + cell.column];
      } else {
         above = null;
      }
      return above;
   }

   private SwapCell getCellUpRight(SwapCell cell) {
      int row = cell.row;
      if (row > 0) {
         int column = cell.column;
         int columns = numColumns;
         if (column < columns - 1) {
            SwapCell[] gridCells = this.gridCells;
            row--;
            return gridCells[row * columns + column + 1];
         }
      }
      return null;
   }

   // Whether moving the source's food into the target cell lines up at least three.
   private boolean wouldFormMatch(SwapCell target, SwapCell source) {
      // The direction the source comes from is left out, because counting there would find the
      // source cell itself still holding that food. Example: source at row 3, target at row 4, so
      // up is skipped; matching cells at rows 5 and 6 give 0 + 2 >= 2, a column of three.
      int sourceRow = source.row;
      int targetRow = target.row;
      int up = sourceRow < targetRow ? 0 : countMatchUp(source.foodType, targetRow, target.column);
      int sourceRowAgain = source.row;
      int targetRowAgain = target.row;
      if (up + (sourceRowAgain > targetRowAgain ? 0 : countMatchDown(source.foodType, targetRowAgain, target.column)) >= 2) {
         return true;
      }
      // Same check along the row: two more matching cells beside the target make three.
      int sourceColumn = source.column;
      int targetColumn = target.column;
      int left = sourceColumn < targetColumn ? 0 : countMatchLeft(source.foodType, target.row, targetColumn);
      int sourceColumnAgain = source.column;
      int targetColumnAgain = target.column;
      return left + (sourceColumnAgain > targetColumnAgain ? 0 : countMatchRight(source.foodType, target.row, targetColumnAgain)) >= 2;
   }

   /**
    * Side effects for a cell that keeps its piece as a new special. It breaks ice on the four
    * neighbours, hits the jelly and pays the coin, without removing the piece.
    */
   private void finishCellMove(SwapCell cell) {
      highlightAround(cell);
      hitJelly(cell);
      collectPiece(cell.pieceInCell);
   }

   /**
    * One goal step: the goal counter and the score each rise by one, and the timer gains
    * goalTimeBonus, cut back to the view width if it overshoots.
    */
   private void updateScoreBar() {
      goalProgress.increment();
      goalValueText.setText(goalProgress.getValue() + " / " + goalTotal.getValue());
      scoreCounter.increment();
      scoreText.setText(scoreLabel + ": " + scoreCounter.getValue());
      float progress = timerProgress += goalTimeBonus;
      float width = this.width;
      if (progress > width) {
         timerProgress = width;
      }
      app.soundController.playSound(SoundEffects.potionSound);
   }

   /**
    * Hits one cell once. Ice or a lock absorbs the hit and protects the piece; otherwise a bomb
    * starts exploding and any other piece is collected, setting off its stripe. Null cells and
    * cells failing canDrop are ignored, so sweeps may pass over any cell.
    */
   private void activateCell(SwapCell cell) {
      if (cell != null && cell.canDrop()) {
         if (cell.matched) {
            cell.matched = false;
         }
         // The iced branch ends the hit here. The piece, jelly and coin wait for a later hit.
         if (cell.iced) {
            spawnHighlight(cell);
         } else if (cell.locked) {
            cell.setLocked(false);
            Sprite shards = new Sprite(styleInfo.unlockedBitmap);
            float x = cell.x;
            float half = halfCell;
            shards.setCenter(x + half, cell.y + half);
            shards.velocityX = 0;
            shards.velocityY = -10;
            shards.scaleY = 0.5F;
            shards.scaleX = 0.5F;
            shards.accelY = 10.0F;
            SwapState effect = new SwapState(shards);
            effect.endWhenOpaque = true;
            foregroundEffects.add(effect);
            app.soundController.playSound(SoundEffects.glassBreak2Sound);
         } else {
            SwapPiece piece = cell.pieceInCell;
            // The bomb flag is cleared before the blast, so the neighbour activations inside
            // collectSpecialPiece cannot set this bomb off again. The piece stays in its cell,
            // blinking, until the delayed action collects it.
            if (piece.bomb) {
               piece.exploding = true;
               piece.bomb = false;
               piece.resetAnimation();
               collectSpecialPiece(cell, piece.doubleBomb);
               // the bomb goes off a second time after a short delay
               SwapMove action = new SwapMove(actionRemovePiece, cell);
               action.nextTime = elapsedTime + 1.7999999523162842;
               pendingActions.add(action);
               piece.setBlinking(Boolean.TRUE);
            } else {
               // The cell is marked empty at once while the piece shrinks. settleCellPieces
               // refills it only after the cascade removes the piece.
               cell.empty = true;
               markPieceCollecting(piece);
               highlightAround(cell);
               spawnGlowEffect(piece);
               boolean stripedH = piece.stripedH;
               if (stripedH || piece.stripedV) {
                  queueRowAction(cell, stripedH);
               }
            }
            // Runs for bombs and plain pieces alike, but not for iced or locked cells.
            hitJelly(cell);
            collectPiece(piece);
         }
      }
   }

   // Explodes the cells around a bomb: 3x3, or 5x5 for a double bomb.
   private void collectSpecialPiece(SwapCell center, boolean large) {
      // The bounds are clamped to the grid. Example: a double bomb at row 0, column 8 covers rows
      // 0..2 and columns 6..8. The centre cell is skipped so the bomb does not hit itself.
      int fromRow = Math.max(0, center.row - (large ? 2 : 1));
      int toRow = Math.min(center.row + (large ? 2 : 1), numRows - 1);
      int fromColumn = Math.max(0, center.column - (large ? 2 : 1));
      int toColumn = Math.min(center.column + (!large ? 1 : 2), numColumns - 1);
      for (int row = fromRow; row <= toRow; row++) {
         int rowStart = numColumns * row;
         for (int column = fromColumn; column <= toColumn; column++) {
            if (row != center.row || column != center.column) {
               activateCell(gridCells[rowStart + column]);
            }
         }
      }
      SwapPiece piece = center.pieceInCell;
      if (piece != null) {
         Sprite burst = new Sprite(piece.getImage());
         burst.setCenter(center.pieceInCell.getCenterX(), center.pieceInCell.getCenterY());
         burst.scaleY = 0.33F;
         burst.scaleX = 0.33F;
         SwapState effect = new SwapState(burst);
         effect.fadeWhenGrown = true;
         foregroundEffects.add(effect);
         app.soundController.playSound(SoundEffects.squishSound);
      }
   }

   // An ingredient that reached the bottom row counts towards the goal.
   private void collectIngredient(SwapPiece piece) {
      // Frees the cell and advances the goal by one. The piece then shrinks away like any
      // collected piece.
      piece.cell.empty = true;
      markPieceCollecting(piece);
      updateScoreBar();
      collectPiece(piece);
      spawnPopEffect(piece);
   }

   private void hitJelly(SwapCell cell) {
      // Runs only in jelly rounds, and each hit advances the goal once. A double layer drops to
      // single through setJelly(true) and a single layer is cleared. A double jelly therefore
      // takes two hits, matching the 2 that round setup counts for it.
      if (jellyMode && (cell.jelly || cell.doubleJelly)) {
         updateScoreBar();
         if (cell.doubleJelly) {
            cell.setJelly(true);
         } else {
            cell.clearJelly();
         }
         spawnPopEffect(cell.pieceInCell);
      }
   }

   /**
    * Sends a swapped piece toward the centre of its new cell at swapSpeed. The swap-flight state
    * then waits on reachedX or reachedY.
    */
   private void moveFlyerToCell(SwapPiece piece, float x, float y) {
      piece.setPosition(x, y);
      piece.moveTo(x, y, swapSpeed, false);
   }

   /**
    * A beam from one piece to another. It is scaled so its width equals their distance and turned
    * by the atan2 angle converted to degrees. It drifts upward and is removed once transparent.
    */
   private void spawnLaserEffect(SwapPiece from, SwapPiece to) {
      float fromX = from.getCenterX();
      float fromY = from.getCenterY();
      float toX = to.getCenterX();
      float toY = to.getCenterY();
      Sprite laser = new Sprite(styleInfo.lazerBitmap);
      laser.setPosition(fromX - uiScaleX * 4.0F, fromY - laser.height);
      laser.spin = 0.0F;
      laser.scaleX = laser.scaleY = (float) Geometry.distance(fromX, fromY, toX, toY) / laser.width;
      laser.rotation = (float) Math.atan2(toY - fromY, toX - fromX) * 180.0F / 3.14F;
      laser.velocityX = 0;
      laser.velocityY = -15;
      SwapState effect = new SwapState(laser);
      effect.endWhenTransparent = true;
      foregroundEffects.add(effect);
      app.soundController.playSound(SoundEffects.lazerSound);
   }

   /**
    * A ring that grows from zero behind the pieces and then fades out through isEffectFinished.
    */
   private void spawnGlowEffect(SwapPiece piece) {
      Sprite ring = new Sprite(styleInfo.ringBitmap);
      ring.setCenter(piece.getCenterX(), piece.getCenterY());
      ring.scaleY = 0.0F;
      ring.scaleX = 0.0F;
      SwapState effect = new SwapState(ring);
      effect.fadeWhenGrown = true;
      backgroundEffects.add(effect);
   }

   /**
    * Stars drawn over the pieces, grown from zero and then faded.
    */
   private void spawnPopEffect(SwapPiece piece) {
      Sprite stars = new Sprite(styleInfo.starsBitmap);
      stars.setCenter(piece.getCenterX(), piece.getCenterY());
      stars.scaleY = 0.0F;
      stars.scaleX = 0.0F;
      SwapState effect = new SwapState(stars);
      effect.fadeWhenGrown = true;
      foregroundEffects.add(effect);
   }

   /**
    * Starts the shrink-away: the scale is reset to 1 and shrinks each step. Once it drops below
    * zero, the cascade removes the piece.
    */
   private void markPieceCollecting(SwapPiece piece) {
      piece.collecting = true;
      piece.resetAnimation();
      piece.setScale(1.0F, 1.0F);
      piece.growthY = -0.09F;
      piece.growthX = -0.09F;
   }

   /**
    * Performs a player swap. It stops the hint blinking, pushes the hint six seconds ahead,
    * exchanges both the food type objects and the pieces, and flies each piece to its new cell.
    * The pair is remembered so resolving can keep or undo it.
    */
   private void swapCellContents(SwapCell first, SwapCell second) {
      for (SwapCell cell : possibleSwaps) {
         Sprite piece = cell.pieceInCell;
         if (piece != null) {
            piece.setBlinking(Boolean.FALSE);
         }
      }
      hintTime = elapsedTime + 6.0;
      SequenceCounter type = first.foodType;
      first.foodType = second.foodType;
      second.foodType = type;
      SwapPiece firstPiece = first.pieceInCell;
      first.setPiece(second.pieceInCell);
      second.setPiece(firstPiece);
      SwapPiece movedToFirst = first.pieceInCell;
      float firstX = first.x;
      float half = halfCell;
      moveFlyerToCell(movedToFirst, firstX + half, first.y + half);
      SwapPiece movedToSecond = second.pieceInCell;
      float secondX = second.x;
      float halfAgain = halfCell;
      moveFlyerToCell(movedToSecond, secondX + halfAgain, second.y + halfAgain);
      swapFirstCell = first;
      swapSecondCell = second;
      swapAwaitingResult = true;
      state = stateSwapAnimating;
      app.soundController.playSound(SoundEffects.buySound);
   }

   /**
    * Moves a resting piece down into target. The data changes at once: target becomes occupied and
    * source empty, while the falling flag lets the cascade animate the drop. A piece still falling
    * is left alone, so it drops one cell per landing. Ice and locks hold their piece in place.
    */
   private boolean tryFall(SwapCell from, SwapCell target) {
      if (from != null && !from.empty && !from.iced && !from.locked) {
         SwapPiece piece = from.pieceInCell;
         if (piece != null && !piece.falling) {
            target.foodType.setValue(from.foodType.getValue());
            SwapPiece moving = from.pieceInCell;
            target.setPiece(moving);
            target.empty = false;
            from.setPiece(null);
            from.empty = true;
            float x = target.x;
            float half = halfCell;
            moving.setPosition(x + half, target.y + half);
            moving.willBounce = true;
            moving.falling = true;
            moving.bouncing = false;
            return true;
         }
      }
      return false;
   }

   // Lets a piece slide in diagonally when the cell above is blocked.
   private void fillFromNeighbors(SwapCell cell) {
      SwapCell below;
      // Chooses at random whether up-left or up-right is tried first, so neither side is always
      // preferred. If neither diagonal can fall and the cell below is an open gap, that gap gets
      // the same attempt.
      if (Math.random() < 0.5) {
         if (tryFall(getCellUpLeft(cell), cell) || tryFall(getCellUpRight(cell), cell)) {
            return;
         }
         below = getCellBelow(cell);
         if (below == null || !below.empty || below.pieceInCell != null) {
            return;
         }
      } else {
         if (tryFall(getCellUpRight(cell), cell) || tryFall(getCellUpLeft(cell), cell)) {
            return;
         }
         below = getCellBelow(cell);
         if (below == null || !below.empty || below.pieceInCell != null) {
            return;
         }
      }
      fillFromNeighbors(below);
   }

   /**
    * Breaks the ice on the given cell and plays a shatter effect. Null and un-iced cells are
    * ignored.
    */
   private void spawnHighlight(SwapCell cell) {
      if (cell != null && cell.iced) {
         cell.setIced(false);
         Sprite splash = new Sprite(styleInfo.iceBrokenBitmap);
         float x = cell.x;
         float half = halfCell;
         splash.setCenter(x + half, cell.y + half);
         splash.scaleY = 0.5F;
         splash.scaleX = 0.5F;
         SwapState effect = new SwapState(splash);
         effect.fadeWhenGrown = true;
         foregroundEffects.add(effect);
         app.soundController.playSound(SoundEffects.glassBreak1Sound);
      }
   }

   /**
    * Breaks ice on the four orthogonal neighbours. Neighbours past the edge are null and ignored.
    */
   private void highlightAround(SwapCell cell) {
      spawnHighlight(getCellAbove(cell));
      spawnHighlight(getCellBelow(cell));
      spawnHighlight(getCellLeft(cell));
      spawnHighlight(getCellRight(cell));
   }

   /**
    * Returns the first valid swap found, scanning cells in grid order and trying above, below,
    * left and right. Null means the board has no move, and resolving then reshuffles it. Every
    * cell is tried with every neighbour, so both directions of each pair are covered.
    */
   private ArrayList<SwapCell> getAnyPotentialSwap() {
      for (SwapCell cell : gridCells) {
         if (cell.isIdle()) {
            ArrayList<SwapCell> withAbove = getPossibleSwapFrom(cell, getCellAbove(cell));
            if (withAbove != null) {
               return withAbove;
            }
            ArrayList<SwapCell> withBelow = getPossibleSwapFrom(cell, getCellBelow(cell));
            if (withBelow != null) {
               return withBelow;
            }
            ArrayList<SwapCell> withLeft = getPossibleSwapFrom(cell, getCellLeft(cell));
            if (withLeft != null) {
               return withLeft;
            }
            ArrayList<SwapCell> withRight = getPossibleSwapFrom(cell, getCellRight(cell));
            if (withRight != null) {
               return withRight;
            }
         }
      }
      return null;
   }

   private ArrayList<SwapGroup> getMatches() {
      // Finds every straight run of three or more swappable cells of the same food, as separate
      // horizontal and vertical groups; a cell may belong to one of each. The visited flags are
      // cleared first and set by the flood fills, so each run is reported once.
      ArrayList<SwapGroup> list = new ArrayList<>();
      for (SwapCell cell : gridCells) {
         cell.visitedV = false;
         cell.visitedH = false;
      }
      // Row-major order reaches the leftmost cell of a row run and the top cell of a column run
      // first. The flood from there, which walks only right or down, therefore gets the whole run.
      for (SwapCell cell : gridCells) {
         if (!cell.visitedH) {
            SwapGroup group = new SwapGroup(cell.foodType.getValue(), true);
            floodHorizontal(cell, group);
            ArrayList<SwapCell> cells = group.cells;
            // Runs of one or two cells are dropped.
            if (cells != null && cells.size() >= 3) {
               list.add(group);
            }
         }
         if (!cell.visitedV) {
            SwapGroup group = new SwapGroup(cell.foodType.getValue(), false);
            floodVertical(cell, group);
            ArrayList<SwapCell> cells = group.cells;
            if (cells != null && cells.size() >= 3) {
               list.add(group);
            }
         }
      }
      return list;
   }

   /**
    * Steps the effect's sprite and reports whether the effect can be removed. A fadeWhenGrown
    * effect, once its scale passes 0.99, switches to drifting up and ending when fully
    * transparent. The other flags end an effect at full opacity, below zero scale or at full
    * scale.
    */
   private boolean isEffectFinished(SwapState effect) {
      Sprite sprite = effect.sprite;
      sprite.step();
      if (effect.fadeWhenGrown && sprite.scaleX > 0.99F) {
         sprite.velocityX = 0;
         sprite.velocityY = -10;
         effect.endWhenTransparent = true;
      }
      return effect.endWhenTransparent && sprite.alpha == 0 || effect.endWhenOpaque && sprite.alpha == 255
              || effect.endWhenShrunk && sprite.scaleX < 0.0F || effect.endWhenGrown && sprite.scaleX >= 1.0F;
   }

   /**
    * A splash chosen by the cell's food type, started at half size, grown and then faded.
    */
   private void spawnComboEffect(SwapCell cell) {
      Sprite glow = new Sprite(styleInfo.splashBitmaps[cell.foodType.getValue()]);
      float x = cell.x;
      float half = halfCell;
      glow.setCenter(x + half, cell.y + half);
      glow.scaleY = 0.5F;
      glow.scaleX = 0.5F;
      SwapState effect = new SwapState(glow);
      effect.fadeWhenGrown = true;
      foregroundEffects.add(effect);
   }

   // Color bomb: clears all pieces of one food type, or the whole board in a zig-zag order.
   private void queueLineClear(SwapCell origin, SwapCell partner, SequenceCounter type, boolean wholeBoard, boolean stripeRows, boolean stripeColumns) {
      // Collects the target pieces now and hands them to one path-clear action, which hits them
      // one by one over time.
      ArrayList<SwapPiece> targets = new ArrayList<>();
      // Whole board: row 0 runs left to right, row 1 right to left, and so on, skipping both bomb
      // cells. Example: rows 0 and 1 give columns 0..8 and then 8..0.
      if (wholeBoard) {
         boolean forward = true;
         for (int row = 0; row < numRows; row++) {
            // column starts at numColumns; it is set to 0 going forward, or decremented to the
            // last column going back.
            int column = numColumns;
            int rowStart = row * column;
            if (forward) {
               column = 0;
            } else {
               column--;
            }
            for (; forward && column < numColumns || !forward && column >= 0; column += forward ? 1 : -1) {
               SwapCell cell = this.gridCells[rowStart + column];
               if (cell.canDrop() && cell != origin && cell != partner) {
                  SwapPiece piece = cell.pieceInCell;
                  if (piece != null) {
                     targets.add(piece);
                  }
               }
            }
            forward = !forward;
         }
      } else {
         // Otherwise the targets are the pieces of every droppable cell whose food equals type, in
         // grid order.
         for (SwapCell cell : this.gridCells) {
            if (cell.canDrop() && cell.foodType.sameAs(type)) {
               targets.add(cell.pieceInCell);
            }
         }
      }
      // target is the partner's piece, collected together with the bomb after the whole path. It
      // stays null for a single color bomb.
      SwapMove action = new SwapMove(actionPathClear, origin);
      action.target = partner != null ? partner.pieceInCell : null;
      action.path = targets;
      action.wholeBoard = wholeBoard;
      action.stripeRows = stripeRows;
      action.stripeColumns = stripeColumns;
      pendingActions.add(action);
   }

   /**
    * Starts a stripe sweep through cell. A horizontal sweep spreads outward along the row over
    * time. A vertical one hits every cell above at once and then sweeps downward from the cell
    * over time. Null cells past the board edge are skipped.
    */
   private void queueRowAction(SwapCell cell, boolean horizontal) {
      if (cell == null) {
         return;
      }
      SwapMove action = new SwapMove(horizontal ? actionHorizontalLine : actionVerticalLine, cell);
      pendingActions.add(action);
      // The cells above are hit here because the timed vertical sweep only walks down from this
      // row, so nothing else would reach them.
      if (!horizontal) {
         for (int row = 0; row < cell.row; row++) {
            activateCell(getCellAt(row, cell.column));
         }
      }
      Sprite stripe = new Sprite(styleInfo.getExplosionBitmap(cell.foodType.getValue()));
      float x = cell.x;
      float half = halfCell;
      stripe.setCenter(x + half, cell.y + half);
      if (!horizontal) {
         stripe.rotation = 90.0F;
      }
      // The stripe image starts one cell wide and grows by growthX until full scale, when
      // isEffectFinished drops it.
      stripe.scaleX = cellWidth / stripe.width;
      stripe.growthX = 0.02F;
      SwapState effect = new SwapState(stripe);
      effect.endWhenGrown = true;
      foregroundEffects.add(effect);
      app.soundController.playSound(SoundEffects.sparkle2Sound);
   }

   /**
    * True only for orthogonal neighbours; diagonal pairs and the same cell give false.
    */
   private boolean areAdjacent(SwapCell first, SwapCell second) {
      int rowDistance = Math.abs(first.row - second.row);
      int columnDistance = Math.abs(first.column - second.column);
      return rowDistance == 1 && columnDistance == 0 || rowDistance == 0 && columnDistance == 1;
   }

   /**
    * Adds cell and the swappable cells of the group's type to its right, marking each visited
    * horizontally. It stops at the edge, a visited or blocked cell, or another food.
    */
   private void floodHorizontal(SwapCell cell, SwapGroup group) {
      if (cell != null && !cell.visitedH && cell.canSwap() && cell.foodType.getValue() == group.type) {
         cell.visitedH = true;
         group.addCell(cell);
         floodHorizontal(getCellRight(cell), group);
      }
   }

   /**
    * Same flood as floodHorizontal, walking down the column.
    */
   private void floodVertical(SwapCell cell, SwapGroup group) {
      if (cell != null && !cell.visitedV && cell.canSwap() && cell.foodType.getValue() == group.type) {
         cell.visitedV = true;
         group.addCell(cell);
         floodVertical(getCellBelow(cell), group);
      }
   }

   /**
    * Clears the view. When no overlay is open it draws the round label, the goal, the board and
    * the timer bar, and then the base class draws its own layers.
    */
   @Override
   public void drawScene(Canvas canvas, float delta) {
      canvas.drawRect(0.0F, 0.0F, width, height, fillPaint);
      if (overlay == null) {
         roundText.draw(canvas);
         goalIcon.draw(canvas);
         goalValueText.draw(canvas);
         int alpha = fadeAlpha;
         // While fading, the board is drawn into a layer with alpha fadeAlpha; at 255 a plain save
         // is used instead. Either way, the restore further down pops it.
         if (alpha != 255) {
            float top = boardTop;
            canvas.saveLayerAlpha(0.0F, top, boardWidth, top + boardHeight, alpha, 31);
         } else {
            canvas.save();
         }
         // The clip starts at boardTop, which hides new pieces placed one cell above row 0 until
         // they fall in. Board-local coordinates are then translated and scaled.
         canvas.clipRect(boardLeft, boardTop, boardRight, height);
         canvas.translate(boardLeft, boardTop);
         float scale = this.boardScale;
         if (scale != 1.0F) {
            canvas.scale(scale, scale);
         }
         // The drawing order sets the layering: cells, background effects, pieces, cell overlays,
         // then foreground effects on top.
         for (SwapCell cell : this.gridCells) {
            cell.draw(canvas);
         }
         for (SwapState effect : backgroundEffects) {
            effect.sprite.draw(canvas);
         }
         for (SwapPiece piece : activePieces) {
            piece.draw(canvas);
         }
         for (SwapCell cell : this.gridCells) {
            cell.drawOverlays(canvas);
         }
         for (SwapState effect : foregroundEffects) {
            effect.sprite.draw(canvas);
         }
         canvas.restore();
         // Timer bar: the filled part runs up to leftBarEnd and the track from there to the right
         // edge, both between barTop and barBottom.
         canvas.drawRect(0.0F, barTop, leftBarEnd, barBottom, timerBarPaint);
         canvas.drawRect(leftBarEnd, barTop, width, barBottom, timerBarTrackPaint);
         if (showTimeLabel) {
            timerLabel.draw(canvas);
         }
      }
      super.drawScene(canvas, delta);
   }

   @Override
   protected int getNumUiCoins() {
      return 4;
   }

   @Override
   protected String getUiCoinBitmap() {
      return "coin/coin_sm.png";
   }

   /**
    * Press handling, active only in the idle state with no overlay and no finished gesture. The
    * touch is turned into a cell index using the scaled cell size. The cell is selected for
    * dragging unless it is empty, iced or locked, and any press inside the board starts the timer.
    */
   @Override
   protected boolean isOverlayCapturing(float x, float y) {
      if (!super.isOverlayCapturing(x, y) && overlay == null && state == stateIdle && !gestureDone) {
         float left = boardLeft;
         if (x > left && x < boardRight) {
            float top = boardTop;
            if (y > top && y < boardBottom) {
               int column = (int) ((x - left) / scaledCellWidth);
               int row = (int) ((y - top) / scaledCellHeight);
               SwapCell cell = gridCells[column + row * numColumns];
               if (!cell.empty && !cell.iced && !cell.locked) {
                  cell.setSelected(true);
                  selectedCell = cell;
               }
               if (!timerRunning) {
                  timerRunning = true;
               }
            }
         }
      }
      return true;
   }

   /**
    * Prepares a new game: the next setGameTime call builds round 1 in the new-round state.
    * jellyMode starts false, so the toggle there makes round 1 a jelly round. The timer waits for
    * the first press with a full bar, and pending actions and effects are dropped.
    */
   @Override
   protected void resetGame() {
      super.resetGame();
      state = stateNewRound;
      jellyMode = false;
      swapAwaitingResult = false;
      newRound = true;
      roundCounter.setValue(0);
      fadeAlpha = 255;
      scoreText.setText(scoreLabel + ": 0");
      timerRunning = false;
      leftBarEnd = timerProgress = width;
      timerBarPaint.setColor(-16711936);
      gestureDone = false;
      backgroundEffects.clear();
      foregroundEffects.clear();
      pendingActions.clear();
   }

   /**
    * Drag handling. The first cell touched becomes the selection, or, if that cell is not idle,
    * the gesture ends. Once the finger reaches another cell, one swap is tried and the gesture
    * ends until release.
    */
   @Override
   public boolean dispatchOverlayPress(float downX, float downY, float x, float y, float deltaX, float deltaY) {
      if (!super.dispatchOverlayPress(downX, downY, x, y, deltaX, deltaY) && overlay == null && state == stateIdle && !gestureDone) {
         float left = boardLeft;
         if (x > left && x < boardRight) {
            float top = boardTop;
            if (y > top && y < boardBottom) {
               int column = (int) ((x - left) / scaledCellWidth);
               int row = (int) ((y - top) / scaledCellHeight);
               SwapCell cell = gridCells[column + row * numColumns];
               SwapCell selected = this.selectedCell;
               if (selected == null) {
                  if (cell.isIdle()) {
                     SwapCell previous = this.selectedCell;
                     if (previous != null) {
                        previous.setSelected(false);
                     }
                     cell.setSelected(true);
                     this.selectedCell = cell;
                  } else {
                     gestureDone = true;
                  }
               } else if (cell != selected) {
                  if (!areAdjacent(selected, cell)) {
                     // dragged past a neighbour: swap towards the main drag direction
                     float cellX = cell.x;
                     Sprite start = this.selectedCell;
                     float offsetX = cellX - start.x;
                     float offsetY = cell.y - start.y;
                     // The drag target lies on the chosen side, so that neighbour always exists.
                     // Example: selection at column 2 and finger at column 5 of the row above:
                     // offsetX spans 3 cells against 1, so the right-hand neighbour is used.
                     if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        if (offsetX > 0.0F) {
                           cell = getCellRight(this.selectedCell);
                        } else {
                           cell = getCellLeft(this.selectedCell);
                        }
                     } else if (offsetY > 0.0F) {
                        cell = getCellBelow(this.selectedCell);
                     } else {
                        cell = getCellAbove(this.selectedCell);
                     }
                  }
                  // A busy target is not swapped, but the selection is still dropped and the
                  // gesture ends.
                  if (cell.isIdle()) {
                     swapCellContents(this.selectedCell, cell);
                  }
                  this.selectedCell.setSelected(false);
                  this.selectedCell = null;
                  gestureDone = true;
                  // A pending tap selection is cleared too, so a drag and a tap never combine into
                  // a swap.
                  SwapCell tapped = this.hoverCell;
                  if (tapped != null) {
                     tapped.setSelected(false);
                     this.hoverCell = null;
                  }
               }
            }
         }
      }
      return true;
   }

   /**
    * Sensor input plays no part in this game.
    */
   @Override
   public void onSensorChanged(SensorEvent event) {}

   /**
    * Two-tap swapping through hoverCell. The first tap selects an idle cell, and a second tap on
    * an adjacent idle cell swaps the two. A second tap on the same cell or on a neighbour clears
    * the selection either way, and a tap elsewhere moves the selection.
    */
   @Override
   public boolean handleTap(float x, float y) {
      if (!super.handleTap(x, y) && overlay == null && state == stateIdle) {
         float left = boardLeft;
         if (x > left && x < boardRight) {
            float top = boardTop;
            if (y > top && y < boardBottom) {
               int column = (int) ((x - left) / scaledCellWidth);
               int row = (int) ((y - top) / scaledCellHeight);
               SwapCell cell = gridCells[column + row * numColumns];
               SwapCell tapped = this.hoverCell;
               if (tapped != null && (tapped == cell || areAdjacent(tapped, cell))) {
                  SwapCell previous = this.hoverCell;
                  if (cell != previous && areAdjacent(previous, cell) && cell.isIdle()) {
                     swapCellContents(this.hoverCell, cell);
                  }
                  this.hoverCell.setSelected(false);
                  // Setting cell to null makes the hoverCell assignment below clear the tap
                  // selection.
                  cell = null;
               } else {
                  // A busy cell ignores the tap and leaves the current selection in place.
                  if (!cell.isIdle()) {
                     return true;
                  }
                  SwapCell previous = this.hoverCell;
                  if (previous != null) {
                     previous.setSelected(false);
                  }
                  cell.setSelected(true);
               }
               this.hoverCell = cell;
            }
         }
      }
      return true;
   }

   /**
    * Advances the state machine by one step, then ages effects, updates visible pieces and runs
    * the timer.
    */
   @Override
   public void setGameTime(double time) {
      int currentState = this.state;
      int fadeState = stateFading;
      int maxColor = 255;
      int nextState;
      // Fading out lowers alpha by 20 a frame and then hands over to the new-round state to
      // rebuild the board. Fading in raises it again, then goes idle after a new round, or to
      // resolving after a reshuffle whose board may already hold a match. Example: from 255,
      // fading out takes 13 frames to reach 0.
      if (currentState == fadeState) {
         if (fadingOut) {
            if ((fadeAlpha -= 20) <= 0) {
               fadeAlpha = 0;
               fadingOut = false;
               nextState = this.stateNewRound;
               this.state = nextState;
            }
         } else if ((fadeAlpha += 20) >= 255) {
            fadeAlpha = 255;
            if (!newRound) {
               nextState = stateResolving;
            } else {
               nextState = stateIdle;
            }
            this.state = nextState;
         }
      } else if (currentState == this.stateNewRound) {
         if (newRound) {
            roundCounter.increment();
            int round = roundCounter.getValue();
            roundText.setText(roundPrefix + ": " + round);
            // rounds alternate between jelly goals and ingredient goals
            jellyMode ^= true;
            float roundValue = round;
            // Chances grow linearly with the round and cap at 0.1. Example, round 4: single jelly
            // 0.02, double jelly 0.01, lock 0.012, ice 0.008, coin 0.054.
            singleJellyChance = Math.min(0.005F * roundValue, 0.1F);
            doubleJellyChance = Math.min(0.0025F * roundValue, 0.1F);
            lockChance = Math.min(0.003F * roundValue, 0.1F);
            iceChance = Math.min(0.002F * roundValue, 0.1F);
            coinChance = Math.min(roundValue * 0.0135F, 0.1F);
            int goalCount = 0;
            boolean jelly;
            // The obstacle layout is redrawn until a jelly round has at least one jelly goal.
            // goalCount only grows, but the loop repeats only while it is still 0. A double jelly
            // counts 2 because it takes two hits.
            do {
               for (SwapCell cell : this.gridCells) {
                  cell.reset();
                  if (Math.random() < iceChance) {
                     cell.setIced(true);
                  }
                  if (Math.random() < lockChance) {
                     cell.setLocked(true);
                  }
                  if (jellyMode) {
                     if (Math.random() < singleJellyChance) {
                        cell.setJelly(true);
                        goalCount++;
                     } else if (Math.random() < doubleJellyChance) {
                        cell.setJelly(false);
                        goalCount += 2;
                     }
                  }
               }
               jelly = jellyMode;
            } while (jelly && goalCount == 0);
            // Ingredient rounds need min(ceil(round / 3), 5) ingredients. Example: round 2 needs
            // 1, round 8 needs 3, and round 14 and every later round need 5.
            if (!jelly) {
               double roundNumber = round;
               goalCount = (int) Math.min(Math.ceil(roundNumber / 3.0), 5.0);
            }
            goalTotal.setValue(goalCount);
            goalProgress.setValue(0);
            goalValueText.setText("0 / " + goalCount);
            goalIcon.setBitmap(jellyMode ? styleInfo.singleBitmap : styleInfo.foodBitmaps[7]);
            Sprite icon = goalIcon;
            float width = this.width;
            float scale = this.uiScaleX;
            // The goal icon sits at the right end of the goal row, sized 40 * uiScaleX square.
            icon.setCenter(width - scale * 25.0F, goalRowY - scale * 25.0F);
            Sprite iconToSize = goalIcon;
            float sizeScale = this.uiScaleX;
            iconToSize.setSize(sizeScale * 40.0F, sizeScale * 40.0F);
         }
         ArrayList<SwapCell> anyPotentialSwap;
         boolean startingRound;
         // The whole-board fill repeats until the board is usable. A new round must offer a move;
         // a reshuffle must offer a move or already hold a match for resolving to clear.
         do {
            SwapCell[] gridCells = this.gridCells;
            for (SwapCell cell : gridCells) {
               cell.foodType.setValue(generateRandomPieceType());
            }
            if (!jellyMode) {
               // place the missing ingredients (type 7) anywhere except the bottom row
               int remaining = goalTotal.getValue() - goalProgress.getValue();
               while (true) {
                  // Only goals still open are placed, so ingredients already collected do not come
                  // back on a reshuffle. Each placement retries random cells until it finds one
                  // off the bottom row that is not already an ingredient, and unlocks it.
                  int next = remaining - 1;
                  if (remaining <= 0) {
                     break;
                  }
                  SwapCell cell;
                  do {
                     SwapCell[] cells = this.gridCells;
                     double random = Math.random();
                     double count = cellCount;
                     cell = cells[(int) (random * count)];
                  } while (cell.row == numRows - 1 || cell.foodType.getValue() == 7);
                  cell.foodType.setValue(7);
                  cell.setLocked(false);
                  remaining = next;
               }
            }
            // On a new round every cell of a ready-made match is rerolled until no match is left,
            // so the round starts with none on the board. A reshuffle keeps its matches.
            if (newRound) {
               while (true) {
                  ArrayList<SwapGroup> matches = getMatches();
                  if (matches.size() == 0) {
                     break;
                  }
                  Iterator<SwapGroup> iterator = matches.iterator();
                  while (iterator.hasNext()) {
                     for (SwapCell cell : iterator.next().cells) {
                        cell.foodType.setValue(generateRandomPieceType());
                     }
                  }
               }
            }
            anyPotentialSwap = getAnyPotentialSwap();
            possibleSwaps = anyPotentialSwap;
            startingRound = newRound;
         } while (startingRound && anyPotentialSwap == null || !startingRound && anyPotentialSwap == null && getMatches().size() == 0);
         // Pieces are all rebuilt from the new food types and the old ones are dropped from
         // activePieces. Type 7 pieces become ingredients.
         hintTime = 6.0 + time;
         activePieces.clear();
         for (SwapCell cell : this.gridCells) {
            int type = cell.foodType.getValue();
            SwapPiece piece = new SwapPiece(styleInfo, type);
            if (Math.random() < coinChance) {
               piece.setHasCoin(true);
            }
            piece.setCenter(cell.x + cellWidth / 2.0F, cell.y + cellHeight / 2.0F);
            cell.setPiece(piece);
            activePieces.add(piece);
            if (type == 7) {
               piece.ingredient = true;
            }
         }
         // fadeAlpha is 0 only when the board was rebuilt after a fade-out, and such a board fades
         // in. The first round after resetGame starts at 255 and goes straight to idle.
         if (fadeAlpha == 0) {
            nextState = stateFading;
         } else {
            nextState = stateIdle;
         }
         this.state = nextState;
      } else if (currentState != stateSwapAnimating) {
         if (currentState == stateResolving) {
            // A pending swap that forms a special combo is applied first, skipping plain matching
            // for this pass.
            if (swapAwaitingResult && trySwapMatch(swapFirstCell, swapSecondCell, true)) {
               swapAwaitingResult = false;
               nextState = stateCascading;
               this.state = nextState;
            } else {
               ArrayList<SwapGroup> matches = getMatches();
               // With no matches left, the round is won once the goal is met. Otherwise the board
               // fades out for a reshuffle when no move remains, or play returns to idle.
               if (matches.size() == 0) {
                  if (!swapAwaitingResult) {
                     if (goalProgress.sameAs(goalTotal)) {
                        // newRound makes the coming fade-out end in a brand-new round with a
                        // higher round number.
                        newRound = true;
                        this.state = stateFading;
                        fadingOut = true;
                        fadeAlpha = 255;
                        float progress = timerProgress += roundTimeBonus;
                        float width = this.width;
                        if (progress > width) {
                           timerProgress = width;
                        }
                        app.soundController.playSound(SoundEffects.successSound);
                     } else if ((possibleSwaps = getAnyPotentialSwap()) == null) {
                        // Reshuffle: newRound false keeps the round, goal and obstacles. After the
                        // fade-in the board goes to resolving.
                        newRound = false;
                        this.state = stateFading;
                        fadingOut = true;
                        fadeAlpha = 255;
                     } else {
                        this.state = stateIdle;
                        hintTime = 6.0 + time;
                     }
                  } else {
                     // the swap made no match: swap the pieces back
                     swapAwaitingResult = false;
                     // swapAwaitingResult is already cleared, so when the return flight ends the
                     // swap-flight state goes to idle instead of resolving again.
                     SwapCell first = swapFirstCell;
                     SequenceCounter type = first.foodType;
                     SwapCell second = swapSecondCell;
                     first.foodType = second.foodType;
                     second.foodType = type;
                     SwapPiece firstPiece = first.pieceInCell;
                     first.setPiece(second.pieceInCell);
                     swapSecondCell.setPiece(firstPiece);
                     SwapCell backFirst = swapFirstCell;
                     SwapPiece movedToFirst = backFirst.pieceInCell;
                     float firstX = backFirst.x;
                     float half = halfCell;
                     moveFlyerToCell(movedToFirst, firstX + half, backFirst.y + half);
                     SwapCell backSecond = swapSecondCell;
                     SwapPiece movedToSecond = backSecond.pieceInCell;
                     float secondX = backSecond.x;
                     float halfAgain = halfCell;
                     moveFlyerToCell(movedToSecond, secondX + halfAgain, backSecond.y + halfAgain);
                     app.soundController.playSound(SoundEffects.cloudSound);
                     nextState = stateSwapAnimating;
                     this.state = nextState;
                  }
               } else {
                  // A swap that matched: in ingredient rounds, an ingredient it moved onto the
                  // bottom row is collected at once. The first cell's piece is checked, and the
                  // second cell's only when the first's is not an ingredient.
                  if (swapAwaitingResult) {
                     swapAwaitingResult = false;
                     if (!jellyMode) {
                        SwapCell first = swapFirstCell;
                        SwapPiece piece = first.pieceInCell;
                        if (piece.ingredient) {
                           if (first.row == numRows - 1) {
                              collectIngredient(piece);
                           }
                        } else {
                           SwapCell second = swapSecondCell;
                           piece = second.pieceInCell;
                           if (piece.ingredient && second.row == numRows - 1) {
                              collectIngredient(piece);
                           }
                        }
                     }
                  }
                  // Match flags live on the cells, so they are cleared first to keep the previous
                  // pass's flags from carrying over.
                  for (SwapCell cell : this.gridCells) {
                     cell.fiveMatch = false;
                     cell.crossMatch = false;
                     cell.verticalFour = false;
                     cell.horizontalFour = false;
                     cell.matched = false;
                  }
                  // decide which cell of each match turns into a special piece
                  for (SwapGroup group : matches) {
                     // A run of four makes a striped piece and a run of five or more a color bomb.
                     // The spot is the swapped cell when the run holds it, else a random cell of
                     // the four or the middle cell of the longer run; a busy piece gets no
                     // special. Example: a cascade run of five picks index 2.
                     int size = group.cells.size();
                     SwapCell specialCell;
                     if (size == 4) {
                        if (group.cells.contains(swapFirstCell)) {
                           specialCell = swapFirstCell;
                        } else if (group.cells.contains(swapSecondCell)) {
                           specialCell = swapSecondCell;
                        } else {
                           specialCell = group.cells.get((int) (Math.random() * 4.0));
                        }
                        if (!specialCell.pieceInCell.isBusy()) {
                           if (group.horizontal) {
                              specialCell.horizontalFour = true;
                           } else {
                              specialCell.verticalFour = true;
                           }
                        } else {
                           specialCell = null;
                        }
                     } else if (size >= 5) {
                        if (group.cells.contains(swapFirstCell)) {
                           specialCell = swapFirstCell;
                        } else if (group.cells.contains(swapSecondCell)) {
                           specialCell = swapSecondCell;
                        } else {
                           specialCell = group.cells.get(size / 2);
                        }
                        if (!specialCell.pieceInCell.isBusy()) {
                           specialCell.fiveMatch = true;
                        } else {
                           specialCell = null;
                        }
                     } else {
                        specialCell = null;
                     }
                     // The other cells of the run are marked for clearing. A cell already flagged
                     // by an earlier run, either matched or turning striped, is where two runs
                     // cross and becomes a bomb instead. A busy piece is only marked matched.
                     for (SwapCell cell : group.cells) {
                        if (cell != specialCell) {
                           if (!cell.matched && !cell.verticalFour && !cell.horizontalFour || cell.pieceInCell.isBusy()) {
                              cell.matched = true;
                              continue;
                           }
                           // the cell is part of two matches
                           cell.horizontalFour = false;
                           cell.verticalFour = false;
                           cell.matched = false;
                           cell.crossMatch = true;
                        }
                     }
                  }
                  // Plain matched cells are cleared here; any cell about to become a special keeps
                  // its piece.
                  for (SwapCell cell : this.gridCells) {
                     if (cell.matched && !cell.horizontalFour && !cell.verticalFour && !cell.crossMatch && !cell.fiveMatch) {
                        activateCell(cell);
                     }
                  }
                  // Each special cell's piece is transformed with a sound, and the cell gets the
                  // side effects of a match through finishCellMove.
                  for (SwapCell cell : this.gridCells) {
                     SwapPiece piece = cell.pieceInCell;
                     if (piece != null) {
                        SoundEffects sounds;
                        int soundId;
                        if (cell.verticalFour) {
                           piece.makeStripedFromVerticalMatch();
                           sounds = app.soundController;
                           soundId = SoundEffects.sparkle1Sound;
                        } else if (!cell.horizontalFour) {
                           if (cell.crossMatch) {
                              piece.makeBomb();
                              sounds = app.soundController;
                              soundId = SoundEffects.trikSound;
                           } else {
                              if (!cell.fiveMatch) {
                                 continue;
                              }
                              piece.makeColorBomb();
                              sounds = app.soundController;
                              soundId = SoundEffects.trakSound;
                           }
                        } else {
                           piece.makeStripedFromHorizontalMatch();
                           sounds = app.soundController;
                           soundId = SoundEffects.sparkle1Sound;
                        }
                        sounds.playSound(soundId);
                        finishCellMove(cell);
                     }
                  }
                  // Runs one refill step now; the cascading state keeps refilling until the board
                  // settles.
                  settleCellPieces();
                  app.soundController.playWithRate(SoundEffects.rocketShortSound, 1.5F);
                  nextState = stateCascading;
                  this.state = nextState;
               }
            }
         } else if (currentState == stateCascading) {
            // Pieces are walked from the end, so removing one by index does not shift entries
            // still to visit. settled ends false when any piece is still shrinking, falling or
            // bouncing. changed records a landing, a removal or a fired action.
            int pieceIndex = activePieces.size();
            boolean settled = true;
            boolean changed = false;
            while (--pieceIndex >= 0) {
               SwapPiece piece = activePieces.get(pieceIndex);
               // A collecting piece is stepped until its scale drops below zero, then taken out of
               // its cell and out of the list.
               if (piece.collecting) {
                  piece.step();
                  if (piece.scaleX < 0.0F) {
                     piece.cell.setPiece(null);
                     piece.cell = null;
                     activePieces.remove(pieceIndex);
                     changed = true;
                     continue;
                  }
                  if (!settled) {
                     continue;
                  }
               } else {
                  if (!piece.falling && !piece.bouncing) {
                     continue;
                  }
                  // Speed grows by gravity toward the target and stops growing once it reaches
                  // maxFallSpeed. The sideways part of a diagonal fall moves at the same speed.
                  float speed = piece.speed;
                  if (speed < this.maxFallSpeed) {
                     piece.speed = speed + (piece.targetY > piece.y ? gravity : -gravity);
                  }
                  piece.y += piece.speed;
                  float x = piece.x;
                  float targetX = piece.targetX;
                  if (x != targetX) {
                     piece.velocityX = targetX > x ? piece.speed : -piece.speed;
                     piece.moveX();
                     if (Math.abs(piece.x - piece.targetX) < piece.velocityX) {
                        piece.x = piece.targetX;
                        piece.velocityX = 0.0F;
                     }
                  }
                  // A piece counts as arrived once it is within one step of its target. A fall
                  // ends there and the bounce that follows snaps the piece onto its cell; a bounce
                  // snaps it and stops it.
                  if (Math.abs(piece.y - piece.targetY) < piece.speed) {
                     if (piece.falling) {
                        piece.falling = false;
                        changed = true;
                        // An ingredient landing on the bottom row is collected, advancing the
                        // goal.
                        if (piece.ingredient && piece.cell.row == numRows - 1) {
                           collectIngredient(piece);
                        }
                        continue;
                     }
                     piece.bouncing = false;
                     piece.velocityX = 0.0F;
                     piece.speed = 0.0F;
                     piece.y = piece.targetY;
                     piece.x = piece.targetX;
                     continue;
                  }
                  if (!settled) {
                     continue;
                  }
               }
               settled = false;
            }
            // Due actions fire, scanned from the end so finished ones can be removed by index.
            // Each one repeats every 0.1 s unless it sets its own delay.
            int actionIndex = pendingActions.size();
            while (--actionIndex >= 0) {
               SwapMove action = pendingActions.get(actionIndex);
               if (time >= action.nextTime) {
                  int kind = action.kind;
                  int horizontalKind = this.actionHorizontalLine;
                  double delay = 0.1;
                  // Horizontal sweep: each step hits the cells count - 1 columns to the left and
                  // right of the origin, then count rises. The action ends on the step where count
                  // was numColumns, by which point the offset reaches both edges from any column.
                  if (kind == horizontalKind) {
                     SwapCell origin = action.cell;
                     activateCell(getCellAt(origin.row, origin.column - (action.count - 1)));
                     SwapCell originAgain = action.cell;
                     activateCell(getCellAt(originAgain.row, originAgain.column + (action.count - 1)));
                     if (action.count++ == numColumns) {
                        pendingActions.remove(actionIndex);
                     } else {
                        action.nextTime = time + delay;
                     }
                  } else if (kind == actionVerticalLine) {
                     SwapCell origin = action.cell;
                     activateCell(getCellAt(origin.row + (action.count - 1), origin.column));
                     if (action.count++ == numRows) {
                        pendingActions.remove(actionIndex);
                     } else {
                        action.nextTime = time + delay;
                     }
                  } else if (kind == actionRemovePiece) {
                     SwapPiece piece = action.piece;
                     piece.exploding = false;
                     activateCell(piece.cell);
                     collectSpecialPiece(action.piece.cell, false);
                     pendingActions.remove(actionIndex);
                  } else if (kind == actionPathClear) {
                     // Path clear: each step hits the next path piece, or sweeps a line through it
                     // when the partner was striped, and fires a laser to it from the bomb. Steps
                     // come every 0.05 s for the whole board. After the last entry, the bomb and
                     // its partner piece are collected.
                     if (action.count > action.path.size()) {
                        SwapPiece piece = action.piece;
                        SwapCell cell = piece.cell;
                        if (cell != null) {
                           cell.empty = true;
                        }
                        markPieceCollecting(piece);
                        spawnGlowEffect(action.piece);
                        SwapPiece target = action.target;
                        if (target != null) {
                           SwapCell targetCell = target.cell;
                           if (targetCell != null) {
                              targetCell.empty = true;
                           }
                           markPieceCollecting(target);
                           spawnGlowEffect(action.target);
                        }
                        pendingActions.remove(actionIndex);
                     } else {
                        // Path pieces already removed have no cell and are skipped, though the
                        // step still counts.
                        SwapPiece piece = action.path.get(action.count - 1);
                        if (piece != null) {
                           SwapCell cell = piece.cell;
                           if (cell != null) {
                              if (action.stripeRows) {
                                 queueRowAction(cell, true);
                              } else if (action.stripeColumns) {
                                 queueRowAction(cell, false);
                              } else {
                                 activateCell(cell);
                              }
                              spawnLaserEffect(action.piece, piece);
                           }
                        }
                        action.count++;
                        if (action.wholeBoard) {
                           delay = 0.05;
                        }
                        action.nextTime = time + delay;
                     }
                  }
                  changed = true;
               }
            }
            // Any change runs another refill step and starts bounces: a piece that just landed
            // rebounds at a fifth of its speed, reversed. Example: landing at 10 px per frame
            // gives -2.
            if (changed) {
               settleCellPieces();
               boolean bounced = false;
               for (SwapPiece piece : activePieces) {
                  if (piece.willBounce && !piece.falling) {
                     piece.bouncing = true;
                     piece.willBounce = false;
                     piece.speed *= -0.2F;
                     bounced = true;
                  }
               }
               if (bounced) {
                  app.soundController.playWithRate(SoundEffects.bounceSound, 1.5F);
               }
            } else if (settled && pendingActions.size() == 0) {
               nextState = stateResolving;
               this.state = nextState;
            }
         } else if (currentState == stateIdle && time > hintTime) {
            hintTime = 6.0 + time;
            for (SwapCell cell : possibleSwaps) {
               Sprite piece = cell.pieceInCell;
               if (piece != null) {
                  piece.setBlinking(Boolean.TRUE);
               }
            }
         }
      } else {
         // Swap flight: both pieces move along the one axis where they differ, and the first
         // piece's arrival decides when the flight ends. It then goes to resolving if the swap
         // awaits a verdict, or to idle after a swap back.
         Sprite first = swapFirstCell.pieceInCell;
         Sprite second = swapSecondCell.pieceInCell;
         if (first.x != first.targetX) {
            first.moveX();
            second.moveX();
            if (first.reachedX()) {
               second.reachedX();
               if (swapAwaitingResult) {
                  nextState = stateResolving;
               } else {
                  nextState = stateIdle;
               }
               this.state = nextState;
            }
         } else if (first.y != first.targetY) {
            first.moveY();
            second.moveY();
            if (first.reachedY()) {
               second.reachedY();
               if (swapAwaitingResult) {
                  nextState = stateResolving;
               } else {
                  nextState = stateIdle;
               }
               this.state = nextState;
            }
         }
      }
      // Effects and pieces update on every call whatever the state. The effect lists run backward
      // so finished entries can be removed by index.
      int backgroundIndex = backgroundEffects.size();
      while (--backgroundIndex >= 0) {
         if (isEffectFinished(backgroundEffects.get(backgroundIndex))) {
            backgroundEffects.remove(backgroundIndex);
         }
      }
      int foregroundIndex = foregroundEffects.size();
      while (--foregroundIndex >= 0) {
         if (isEffectFinished(foregroundEffects.get(foregroundIndex))) {
            foregroundEffects.remove(foregroundIndex);
         }
      }
      Iterator<SwapPiece> iterator = activePieces.iterator();
      while (iterator.hasNext()) {
         Sprite piece = iterator.next();
         if (piece.visible) {
            piece.update(time);
         }
      }
      // The timer drains only while the player can act, that is when idle or during a swap flight,
      // so cascades cost no time. The drawn end moves a fifth of the remaining gap each frame.
      // Example: shown 400 and target 300 give 380.
      if (timerRunning) {
         int stateNow = this.state;
         if (stateNow == stateIdle || stateNow == stateSwapAnimating) {
            timerProgress -= timerDrain;
         }
         float shown = leftBarEnd;
         float fraction = (leftBarEnd = shown + (timerProgress - shown) / 5.0F) / this.width;
         Paint barPaint = this.timerBarPaint;
         double fractionValue = fraction;
         // the bar goes from green over yellow to red as time runs out
         int red;
         // Example: fraction 0.25 gives red 255 and green 127; fraction 0.75 gives red 127 and
         // green 255.
         if (fractionValue < 0.5) {
            red = 255;
         } else {
            red = (int) ((1.0 - (fractionValue - 0.5) * 2.0) * 255.0);
         }
         barPaint.setColor(Color.rgb(red, !(fractionValue > 0.5) ? (int) (fraction * 510.0F) : maxColor, 0));
         // Time runs out when the drawn bar, not timerProgress, falls below zero, so the eased bar
         // finishes its slide first.
         if (leftBarEnd < 0.0F) {
            finishGame(false, App.getStringRes(me.pou.app_prem.R.string.game_time_up));
         }
      }
   }

   /**
    * Release ends the drag. The drag selection is dropped unless it is also the tap selection, and
    * the next press may start a new gesture.
    */
   @Override
   protected boolean onOverlayRelease(float x, float y) {
      if (!super.onOverlayRelease(x, y) && overlay == null) {
         SwapCell selected = this.selectedCell;
         if (selected != null && hoverCell != selected) {
            selected.setSelected(false);
            this.selectedCell = null;
         }
         gestureDone = false;
      }
      return true;
   }

   /**
    * Places the board above a bottom margin of 75 * uiScaleX and shrinks it when it would reach
    * under the top bar. It then fits the timer bar into the gap above the board and sets the cell
    * positions.
    */
   @Override
   protected void layoutViews() {
      super.layoutViews();
      float viewHeight = this.height;
      float scale = this.uiScaleX;
      float bottom = viewHeight - 75.0F * scale;
      boardBottom = bottom;
      float cellW = cellWidth;
      goalRowY = 0.9F * cellW + bottom;
      float boardH = boardHeight;
      float top = bottom - boardH;
      boardTop = top;
      float topLimit = this.topBarHeight;
      // shrink the board when it does not fit below the top bar
      if (top < topLimit) {
         // The scale fits the board between the top bar and its bottom. Example: bottom 1000, top
         // bar 600 and a board 477 tall give a top of 523, so the scale is 400 / 477, about 0.84,
         // and the board starts at 600.
         this.boardScale = (bottom - topLimit) / (bottom - top);
         boardTop = topLimit;
      } else {
         this.boardScale = 1.0F;
      }
      float scaleFactor = this.boardScale;
      scaledCellWidth = cellW * scaleFactor;
      this.scaledCellHeight = cellHeight * scaleFactor;
      float scaledWidth = scaledBoardWidth = boardWidth * scaleFactor;
      scaledBoardHeight = scaleFactor * boardH;
      // Centred on centerX using the scaled width; boardRight mirrors boardLeft across the view.
      float left = boardLeft = centerX - scaledWidth / 2.0F;
      boardRight = width - left;
      // The bar ends at the board top. It begins at the top bar, or 5 * uiScaleX above the board
      // top when that is higher. Its label shows only when the bar is more than 40 * uiScaleX
      // tall.
      float barTopY = Math.min(topLimit, (barBottom = boardTop) - scale * 5.0F);
      barTop = barTopY;
      float barSpace = barBottom - barTopY;
      float uiScale = this.uiScaleX;
      boolean showLabel;
      if (barSpace > uiScale * 40.0F) {
         showLabel = true;
      } else {
         showLabel = false;
      }
      showTimeLabel = showLabel;
      if (showLabel) {
         timerLabel.setPosition(uiScale * 15.0F, barTopY + Math.min(barSpace / 2.0F + 10.0F * uiScale, uiScale * 40.0F));
      }
      // Cell positions are unscaled and relative to the board. drawScene applies the translation
      // and boardScale, and the touch handlers divide by the scaled sizes.
      float rowY = 0.0F;
      for (int row = 0; row < numRows; row++) {
         int rowStart = numColumns * row;
         float columnX = 0.0F;
         for (int column = 0; column < numColumns; column++) {
            gridCells[rowStart + column].setPosition(columnX, rowY);
            columnX += cellWidth;
         }
         rowY += cellHeight;
      }
      roundText.setPosition(scoreText.x, goalRowY - this.uiScaleX * 15.0F);
      goalValueText.setPosition(width - this.uiScaleX * 50.0F, roundText.y);
   }
}
