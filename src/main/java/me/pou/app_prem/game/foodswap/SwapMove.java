package me.pou.app_prem.game.foodswap;

import java.util.ArrayList;

public class SwapMove {

    public SwapCell fromCell;
    public SwapPiece fromPiece, target;
    public int fromRow, steps;

    public ArrayList<SwapPiece> path;
    public boolean valid, swapped, failed;
    public double elapsed;

    public SwapMove(int fromRow, SwapCell fromCell) {
        this.fromRow = fromRow;
        this.fromCell = fromCell;
        // fromPiece is captured here and keeps that piece even if fromCell later holds another.
        fromPiece = fromCell.piece;
        steps = 1;
    }
}
