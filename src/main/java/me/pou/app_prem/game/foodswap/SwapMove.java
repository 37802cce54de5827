package me.pou.app_prem.game.foodswap;

import java.util.ArrayList;

public class SwapMove {

    public SwapCell cell;
    public SwapPiece piece, target;
    public int kind, count;

    public ArrayList<SwapPiece> path;
    public boolean wholeBoard, stripeRows, stripeColumns;
    public double nextTime;

    public SwapMove(int kind, SwapCell cell) {
        this.kind = kind;
        this.cell = cell;
        // piece is captured here and keeps that piece even if cell later holds another.
        piece = cell.pieceInCell;
        count = 1;
    }
}
