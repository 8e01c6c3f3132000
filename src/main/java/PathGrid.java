/**
 * Turns a flat grid into a link table between regions numbered 0 to 11 and answers route queries
 * on it. Each cell takes stride ints in cells: the first holds its region plus one (0 for none),
 * and the second its kind, 1 for passable and 2 for target. The constructor's initTables scans the
 * grid once, links regions whose passable cells touch or whose region 8 to 11 cells touch, and
 * records where each border lies. findPath and findPathLength give the shared link table to a new
 * PathFinder per call, and markPath and unmarkPath change costs in that table between queries.
 */
public final class PathGrid {

    public int[] cells;
    public int width;
    public int height;
    public int stride;
    /**
     * Region of the last target cell met in initTables' scan, or -1 if the grid has none.
     */
    public int targetRegion;
    /**
     * linkCosts[a][b] is -1 for no link and 1 for touching regions. It is 0 on the diagonal and
     * 100 while markPath holds it.
     */
    public int[][] linkCosts;
    /**
     * For regions a and b, borderX and borderY hold the coordinate of a's cell on the a-b border.
     * After initTables this is the midpoint of the first and last such cell found.
     */
    public byte[][] borderX;
    public byte[][] firstBorderY;
    public byte[][] firstBorderX;
    public byte[][] borderY;

    public final void release() {
        this.cells = null;
        if (this.linkCosts != null) {
            for (int i = 0; i < 12; i++) {
                this.linkCosts[i] = null;
                this.borderX[i] = null;
                this.borderY[i] = null;
                this.firstBorderX[i] = null;
                this.firstBorderY[i] = null;
            }
            this.linkCosts = null;
            this.borderX = null;
            this.borderY = null;
            this.firstBorderX = null;
            this.firstBorderY = null;
        }
    }

    public PathGrid(int[] cells, int stride, int width, int height) {
        this.cells = null;
        this.linkCosts = null;
        this.borderX = null;
        this.borderY = null;
        this.firstBorderX = null;
        this.firstBorderY = null;
        this.cells = cells;
        this.stride = stride;
        this.height = height;
        this.width = width;
        this.targetRegion = -1;
        initTables();
    }

    public final int getCellRef(int x, int y) {
        // There is no bounds check here, so callers must pass a cell inside the grid. For example,
        // with stride 2 and width 10, cell (3, 1) reads cells[26].
        int offset = this.stride * (y * this.width + x);
        int cellVal = this.cells[offset];
        if (cellVal == 0) {
            return -1;
        }
        return cellVal - 1;
    }

    public final boolean isPassable(int x, int y) {
        if (y < 0 || y >= this.height) {
            return false;
        }
        if (x < 0 || x >= this.width) {
            return false;
        }
        int offset = this.stride * (y * this.width + x);
        if (this.cells[offset + 1] != 1) {
            return false;
        }
        return true;
    }

    private boolean isTarget(int x, int y) {
        if (y < 0 || y >= this.height) {
            return false;
        }
        if (x < 0 || x >= this.width) {
            return false;
        }
        int offset = this.stride * (y * this.width + x);
        if (this.cells[offset + 1] != 2) {
            return false;
        }
        return true;
    }

    private boolean sameRegion(int x1, int y1, int x2, int y2) {
        int a = getCellRef(x1, y1);
        int b = getCellRef(x2, y2);
        if (a == b) {
            return true;
        }
        return false;
    }

    public final boolean isSpecial(int x, int y) {
        // Regions 8 to 11 mark special cells, which initTables links even where isPassable is
        // false.
        if (x < 0 || x >= this.width || y < 0 || y >= this.height) {
            return false;
        }
        int ref = getCellRef(x, y);
        if (ref == 8 || ref == 9 || ref == 10 || ref == 11) {
            return true;
        }
        return false;
    }

    public final int[] findPath(int startId, int targetId) {
        PathFinder finder = new PathFinder(this.linkCosts, 12);
        int[] path = finder.findPath(startId, targetId);
        finder.release();
        return path;
    }

    public final int findPathLength(int startId, int targetId) {
        PathFinder finder = new PathFinder(this.linkCosts, 12);
        int rawLength = finder.findLength(startId, targetId);
        int finalLength = rawLength;
        // Values of 100 or more lose 99, the gap between markPath's cost and a normal link's cost
        // of 1. A raw 102 becomes 3.
        if (rawLength >= 100) {
            finalLength = rawLength - 99;
        }
        finder.release();
        return finalLength;
    }

    /**
     * Only startId's row changes, so links from other regions into startId keep cost 1. unmarkPath
     * can restore exactly because nothing else in this class writes 100.
     */
    public final void markPath(int startId) {
        for (int i = 0; i < 12; i++) {
            if (this.linkCosts[startId][i] == 1) {
                this.linkCosts[startId][i] = 100;
            }
        }
    }

    public final void unmarkPath(int startId) {
        for (int i = 0; i < 12; i++) {
            if (this.linkCosts[startId][i] == 100) {
                this.linkCosts[startId][i] = 1;
            }
        }
    }

    public final byte getBorderX(int first, int second) {
        return this.borderX[first][second];
    }

    public final byte getBorderY(int first, int second) {
        return this.borderY[first][second];
    }

    /**
     * Every table starts at -1, meaning no link or no border. Region numbers must stay below 12
     * for the later writes to fit.
     */
    private void initTables() {
        int i;
        int j;
        this.linkCosts = new int[12][12];
        for (i = 0; i < this.linkCosts.length; i++) {
            for (j = 0; j < this.linkCosts[i].length; j++) {
                this.linkCosts[i][j] = -1;
            }
        }
        this.borderX = new byte[12][12];
        for (i = 0; i < this.borderX.length; i++) {
            for (j = 0; j < this.borderX[i].length; j++) {
                this.borderX[i][j] = -1;
            }
        }
        this.borderY = new byte[12][12];
        for (i = 0; i < this.borderY.length; i++) {
            for (j = 0; j < this.borderY[i].length; j++) {
                this.borderY[i][j] = -1;
            }
        }
        this.firstBorderX = new byte[12][12];
        for (i = 0; i < this.firstBorderX.length; i++) {
            for (j = 0; j < this.firstBorderX[i].length; j++) {
                this.firstBorderX[i][j] = -1;
            }
        }
        this.firstBorderY = new byte[12][12];
        for (i = 0; i < this.firstBorderY.length; i++) {
            for (j = 0; j < this.firstBorderY[i].length; j++) {
                this.firstBorderY[i][j] = -1;
            }
        }
        // The scan covers every cell; a neighbour at x + 1 or y + 1 past the last column or row is
        // no cell (isPassable and isSpecial are false there).
        for (int x = 0; x < this.width; x++) {
            for (int y = 0; y < this.height; y++) {
                if (isPassable(x, y)) {
                    // Only the right and lower neighbours are checked, since the left and upper
                    // pairs were met from the other cell's side. Both cells need a region, and the
                    // regions must differ.
                    if (isPassable(x + 1, y) && !sameRegion(x, y, x + 1, y) && getCellRef(x + 1, y) > -1 && getCellRef(x, y) > -1) {
                        linkCells(x, y, x + 1, y);
                    }
                    if (isPassable(x, y + 1) && !sameRegion(x, y, x, y + 1) && getCellRef(x, y + 1) > -1 && getCellRef(x, y) > -1) {
                        // Here the lower cell is passed first. linkCells stores each cell's
                        // coordinate under its own region, so the argument order does not change
                        // what is stored.
                        linkCells(x, y + 1, x, y);
                    }
                }
                if (isTarget(x, y)) {
                    this.targetRegion = getCellRef(x, y);
                }
                if (isSpecial(x, y)) {
                    if (isSpecial(x + 1, y) && !sameRegion(x, y, x + 1, y) && getCellRef(x + 1, y) > -1 && getCellRef(x, y) > -1) {
                        linkCells(x, y, x + 1, y);
                    }
                    if (isSpecial(x, y + 1) && !sameRegion(x, y, x, y + 1) && getCellRef(x, y + 1) > -1 && getCellRef(x, y) > -1) {
                        linkCells(x, y, x, y + 1);
                    }
                }
            }
        }
        // Averaging first and last gives the border midpoint. If regions 2 and 3 meet along x 4
        // from y 5 to y 9, borderY[2][3] becomes (5 + 9) / 2 = 7.
        for (i = 0; i < 12; i++) {
            this.linkCosts[i][i] = 0;
            for (j = 0; j < 12; j++) {
                if (this.firstBorderX[i][j] != -1) {
                    this.borderX[i][j] = (byte) ((this.firstBorderX[i][j] + this.borderX[i][j]) / 2);
                }
                if (this.firstBorderY[i][j] != -1) {
                    this.borderY[i][j] = (byte) ((this.firstBorderY[i][j] + this.borderY[i][j]) / 2);
                }
            }
        }
    }

    /**
     * For each direction, stores the x and y of the cell on that side. firstBorderX and firstBorderY keep the
     * first values seen; borderX and borderY keep the latest. Coordinates are cast to byte, so they
     * stay exact only up to 127.
     */
    private void linkCells(int x1, int y1, int x2, int y2) {
        int cellA = getCellRef(x1, y1);
        int cellB = getCellRef(x2, y2);
        // Links are symmetric, so both directions get cost 1.
        this.linkCosts[cellA][cellB] = 1;
        this.linkCosts[cellB][cellA] = 1;
        if (this.firstBorderX[cellA][cellB] == -1) {
            this.firstBorderX[cellA][cellB] = (byte) x1;
        }
        if (this.firstBorderX[cellB][cellA] == -1) {
            this.firstBorderX[cellB][cellA] = (byte) x2;
        }
        this.borderX[cellA][cellB] = (byte) x1;
        this.borderX[cellB][cellA] = (byte) x2;
        if (this.firstBorderY[cellA][cellB] == -1) {
            this.firstBorderY[cellA][cellB] = (byte) y1;
        }
        if (this.firstBorderY[cellB][cellA] == -1) {
            this.firstBorderY[cellB][cellA] = (byte) y2;
        }
        this.borderY[cellA][cellB] = (byte) y1;
        this.borderY[cellB][cellA] = (byte) y2;
    }

}
