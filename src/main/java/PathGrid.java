/**
 * Region graph over a grid where each cell is stride ints long, so stride must be at least 2.
 * Element 0 holds the region ref plus one (0 for none), and element 1 holds the kind (1 passable,
 * 2 target). All tables are 12 by 12, so refs must lie in 0..11.
 */
public final class PathGrid {

    public int[] cells;
    public int width;
    public int height;
    public int stride;
    public int lastStart;
    public int[][] pathCostsA;
    public byte[][] costA;
    public byte[][] costB;
    public byte[][] costC;
    public byte[][] costD;

    public final void release() {
        this.cells = null;
        if (this.pathCostsA != null) {
            for (int i = 0; i < 12; i++) {
                this.pathCostsA[i] = null;
                this.costA[i] = null;
                this.costD[i] = null;
                this.costC[i] = null;
                this.costB[i] = null;
            }
            this.pathCostsA = null;
            this.costA = null;
            this.costD = null;
            this.costC = null;
            this.costB = null;
        }
    }

    public PathGrid(int[] cells, int stride, int width, int height) {
        this.cells = null;
        this.pathCostsA = (int[][]) null;
        this.costA = (byte[][]) null;
        this.costD = (byte[][]) null;
        this.costC = (byte[][]) null;
        this.costB = (byte[][]) null;
        this.cells = cells;
        this.stride = stride;
        this.height = height;
        this.width = width;
        this.lastStart = -1;
        initTables();
    }

    public final int getCellRef(int x, int y) {
        // With stride 2 and width 10, cell (3, 1) starts at 2 * 13 = 26. There is no bounds check
        // here, unlike isPassable.
        int offset = this.stride * (y * this.width + x);
        int cellVal = this.cells[offset];
        if (cellVal == 0) {
            return -1;
        }
        // A stored 5 gives region 4.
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

    private boolean sameCell(int x1, int y1, int x2, int y2) {
        int a = getCellRef(x1, y1);
        int b = getCellRef(x2, y2);
        if (a == b) {
            return true;
        }
        return false;
    }

    public final boolean isSpecial(int x, int y) {
        if (x < 0 || x >= this.width || y < 0 || y >= this.height) {
            return false;
        }
        int ref = getCellRef(x, y);
        // Regions 8 to 11 are linked to each other by a separate rule in initTables.
        if (ref == 8 || ref == 9 || ref == 10 || ref == 11) {
            return true;
        }
        return false;
    }

    public final int[] findPath(int startId, int targetId) {
        PathFinder finder = new PathFinder(this.pathCostsA, 12);
        int[] path = finder.findPath(startId, targetId);
        finder.release();
        return path;
    }

    /**
     * Results of 100 or more are reduced by 99, the gap between markPath's cost and the normal
     * link cost of 1.
     */
    public final int findPathLength(int startId, int targetId) {
        PathFinder finder = new PathFinder(this.pathCostsA, 12);
        int rawLength = finder.findLength(startId, targetId);
        int finalLength = rawLength;
        if (rawLength >= 100) {
            finalLength = rawLength - 99;
        }
        finder.release();
        return finalLength;
    }

    /**
     * Only links leaving startId change, not links into it. Entries of -1 (no link) and 0 (itself)
     * stay as they are.
     */
    public final void markPath(int startId) {
        for (int i = 0; i < 12; i++) {
            if (this.pathCostsA[startId][i] == 1) {
                this.pathCostsA[startId][i] = 100;
            }
        }
    }

    public final void unmarkPath(int startId) {
        for (int i = 0; i < 12; i++) {
            if (this.pathCostsA[startId][i] == 100) {
                this.pathCostsA[startId][i] = 1;
            }
        }
    }

    /**
     * Both arguments are region refs. The result is the average of the first and last border x the
     * first region shares with the second, or -1 when they have no link.
     */
    public final byte getCostA(int x, int y) {
        return this.costA[x][y];
    }

    public final byte getCostD(int x, int y) {
        return this.costD[x][y];
    }

    /**
     * In every table, -1 marks no link or no recorded coordinate.
     */
    private void initTables() {
        int i;
        int j;
        this.pathCostsA = new int[12][12];
        for (i = 0; i < this.pathCostsA.length; i++) {
            for (j = 0; j < this.pathCostsA[i].length; j++) {
                this.pathCostsA[i][j] = -1;
            }
        }
        this.costA = new byte[12][12];
        for (i = 0; i < this.costA.length; i++) {
            for (j = 0; j < this.costA[i].length; j++) {
                this.costA[i][j] = -1;
            }
        }
        this.costD = new byte[12][12];
        for (i = 0; i < this.costD.length; i++) {
            for (j = 0; j < this.costD[i].length; j++) {
                this.costD[i][j] = -1;
            }
        }
        this.costC = new byte[12][12];
        for (i = 0; i < this.costC.length; i++) {
            for (j = 0; j < this.costC[i].length; j++) {
                this.costC[i][j] = -1;
            }
        }
        this.costB = new byte[12][12];
        for (i = 0; i < this.costB.length; i++) {
            for (j = 0; j < this.costB[i].length; j++) {
                this.costB[i][j] = -1;
            }
        }
        // The scan covers every cell; a neighbour at x + 1 or y + 1 past the last column or row is
        // no cell (isPassable and isSpecial are false there).
        for (int x = 0; x < this.width; x++) {
            for (int y = 0; y < this.height; y++) {
                if (isPassable(x, y)) {
                    // Links are made only between two different, existing regions.
                    if (isPassable(x + 1, y) && !sameCell(x, y, x + 1, y) && getCellRef(x + 1, y) > -1 && getCellRef(x, y) > -1) {
                        linkCells(x, y, x + 1, y);
                    }
                    if (isPassable(x, y + 1) && !sameCell(x, y, x, y + 1) && getCellRef(x, y + 1) > -1 && getCellRef(x, y) > -1) {
                        linkCells(x, y + 1, x, y);
                    }
                }
                if (isTarget(x, y)) {
                    // With several target cells, the last one in scan order (column by column)
                    // wins.
                    this.lastStart = getCellRef(x, y);
                }
                if (isSpecial(x, y)) {
                    if (isSpecial(x + 1, y) && !sameCell(x, y, x + 1, y) && getCellRef(x + 1, y) > -1 && getCellRef(x, y) > -1) {
                        linkCells(x, y, x + 1, y);
                    }
                    if (isSpecial(x, y + 1) && !sameCell(x, y, x, y + 1) && getCellRef(x, y + 1) > -1 && getCellRef(x, y) > -1) {
                        linkCells(x, y, x, y + 1);
                    }
                }
            }
        }
        for (i = 0; i < 12; i++) {
            // A region reaches itself at cost 0.
            this.pathCostsA[i][i] = 0;
            for (j = 0; j < 12; j++) {
                if (this.costC[i][j] != -1) {
                    // Averages the first and last border coordinate recorded: a first x of 2 and a
                    // last x of 6 give 4.
                    this.costA[i][j] = (byte) ((this.costC[i][j] + this.costA[i][j]) / 2);
                }
                if (this.costB[i][j] != -1) {
                    this.costD[i][j] = (byte) ((this.costB[i][j] + this.costD[i][j]) / 2);
                }
            }
        }
    }

    /**
     * For each direction, stores the x and y of the cell on that side. costC and costB keep the
     * first values seen; costA and costD keep the latest. Coordinates are cast to byte, so they
     * stay exact only up to 127.
     */
    private void linkCells(int x1, int y1, int x2, int y2) {
        int cellA = getCellRef(x1, y1);
        int cellB = getCellRef(x2, y2);
        this.pathCostsA[cellA][cellB] = 1;
        this.pathCostsA[cellB][cellA] = 1;
        if (this.costC[cellA][cellB] == -1) {
            this.costC[cellA][cellB] = (byte) x1;
        }
        if (this.costC[cellB][cellA] == -1) {
            this.costC[cellB][cellA] = (byte) x2;
        }
        this.costA[cellA][cellB] = (byte) x1;
        this.costA[cellB][cellA] = (byte) x2;
        if (this.costB[cellA][cellB] == -1) {
            this.costB[cellA][cellB] = (byte) y1;
        }
        if (this.costB[cellB][cellA] == -1) {
            this.costB[cellB][cellA] = (byte) y2;
        }
        this.costD[cellA][cellB] = (byte) y1;
        this.costD[cellB][cellA] = (byte) y2;
    }

}
