/*
 * Draws a 3x3 dot grid and records a pattern from touch. onTouchEvent feeds each touch point to
 * addCellAt, which maps the point to a Cell and appends that cell once; onDraw then paints the
 * shared pattern list and the drawing flag. The listener hears onPatternReset when a new touch or
 * a cancel drops a shown pattern, onPatternStart for the first dot, onPatternDetected on lift and
 * onPatternCleared from clearPattern. Each list it receives is a copy. A Wrong display mode lasts
 * until the pattern is reset.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn by touch. Each dot the finger passes over is
 * added to the pattern once; lifting the finger hands the pattern to the listener.
 */
public class PatternView extends View {

    /** One dot of the grid. The 9 instances are cached, so equal cells are the same object. */
    public static class Cell {
        /**
         * Built once in the static block. The pattern compares cells with contains(), which falls
         * back to identity, so sharing instances is what makes equal cells match.
         */
        private static final Cell[][] CELLS = new Cell[3][3];
        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // A row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /** Correct draws the path normally; Wrong draws it red. */
    public enum DisplayMode { Correct, Wrong }

    public interface OnPatternListener {
        /** The first dot of a new pattern was touched. */
        void onPatternStart(List<Cell> pattern);

        /** The finger was lifted after drawing the pattern. */
        void onPatternDetected(List<Cell> pattern);

        /** clearPattern() was called. */
        void onPatternCleared();

        /** A new drawing (or a cancelled touch) dropped the pattern that was shown. */
        void onPatternReset();
    }

    private final List<Cell> pattern = new ArrayList<Cell>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Hides both the path and the highlighted dots, while the pattern is still recorded.
     */
    private boolean inStealthMode;
    /**
     * True between touch-down and lift. While it is set, onDraw also draws a line from the last
     * dot to the finger.
     */
    private boolean drawing;
    private float touchX;
    private float touchY;
    private OnPatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.WHITE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // 8 dp: at density 2 the path is 16 px wide.
        pathPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    /** Removes the pattern, shows the empty grid and tells the listener. */
    public void clearPattern() {
        resetPattern();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    private void resetPattern() {
        pattern.clear();
        drawing = false;
        // Resetting also drops a Wrong display mode.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float centerX(int column) {
        // The centre of a column third: column 1 of a 300-wide view is at 150.
        return (column + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / 3f;
    }

    /** Adds the dot under (x, y), if any and not yet in the pattern. */
    private void addCellAt(float x, float y) {
        // Example for a 300x300 view: cells are 100 wide and the hit radius is 35. Point 130,140
        // maps to row 1, column 1, 22 from its centre, and is added; point 120,130 is 36 away and
        // is ignored.
        float radius = Math.min(getWidth(), getHeight()) / 6f * 0.7f;
        // The cast truncates toward zero, so a point slightly left of the view maps to column 0,
        // and the distance test then rejects it.
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2
                || Math.hypot(x - centerX(column), y - centerY(row)) > radius) {
            return;
        }
        Cell cell = Cell.of(row, column);
        if (!pattern.contains(cell)) {
            pattern.add(cell);
            // Start fires only for the first dot, not again as more dots are added.
            if (pattern.size() == 1 && listener != null) {
                listener.onPatternStart(new ArrayList<Cell>(pattern));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching down over a finished pattern first drops it and reports the reset.
                if (!pattern.isEmpty()) {
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternReset();
                    }
                }
                drawing = true;
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched move samples are replayed in order, so a fast swipe still picks up dots
                // it crossed between events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A touch that hit no dot reports nothing.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetPattern();
                if (listener != null) {
                    listener.onPatternReset();
                }
                break;
        }
        invalidate();
        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot radius: a 300-wide grid gives 10, and selected dots are drawn at 20.
        float dotRadius = Math.min(getWidth(), getHeight()) / 30f;
        int pathColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
        pathPaint.setColor(pathColor);
        // Alpha is set after the colour because setColor replaces it. Path lines are drawn at 160
        // of 255.
        pathPaint.setAlpha(160);
        if (!inStealthMode && !pattern.isEmpty()) {
            for (int i = 1; i < pattern.size(); i++) {
                Cell from = pattern.get(i - 1);
                Cell to = pattern.get(i);
                canvas.drawLine(centerX(from.column), centerY(from.row),
                        centerX(to.column), centerY(to.row), pathPaint);
            }
            if (drawing) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // In stealth mode every dot is drawn plain white, as if unselected.
                boolean selected = !inStealthMode && pattern.contains(Cell.of(row, column));
                dotPaint.setColor(selected ? pathColor : Color.WHITE);
                canvas.drawCircle(centerX(column), centerY(row),
                        selected ? dotRadius * 2 : dotRadius, dotPaint);
            }
        }
    }
}
