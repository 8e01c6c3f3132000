/**
 * The cheapest routes between regions over a cost table (PathGrid's): costs[a][b] is the cost of
 * the link from region a to region b, -1 where there is none. findLength gives the least total
 * cost from start to target, -1 when no route reaches it; findPath the regions along that route,
 * start first and target last, none when there is no route.
 */
public final class PathFinder {
    private int[][] costs;
    private int count;
    /** The least cost found from the start to each region, -1 while none is known. */
    private int[] distance;
    /** The region before each one on its cheapest route, -1 for the start and unreached ones. */
    private int[] previous;

    public PathFinder(int[][] costs, int count) {
        this.costs = costs;
        this.count = count;
        this.distance = new int[count];
        this.previous = new int[count];
    }

    /** Dijkstra's search from start: each round settles the cheapest region not yet settled. */
    private void search(int start) {
        boolean[] settled = new boolean[this.count];
        for (int i = 0; i < this.count; ++i) {
            this.distance[i] = -1;
            this.previous[i] = -1;
        }
        this.distance[start] = 0;
        while (true) {
            int next = -1;
            for (int i = 0; i < this.count; ++i) {
                if (!settled[i] && this.distance[i] != -1 && (next == -1 || this.distance[i] < this.distance[next])) {
                    next = i;
                }
            }
            if (next == -1) {
                return;
            }
            settled[next] = true;
            for (int i = 0; i < this.count; ++i) {
                int cost = this.costs[next][i];
                if (cost > 0 && !settled[i] && (this.distance[i] == -1 || this.distance[next] + cost < this.distance[i])) {
                    this.distance[i] = this.distance[next] + cost;
                    this.previous[i] = next;
                }
            }
        }
    }

    public final int findLength(int start, int target) {
        this.search(start);
        return this.distance[target];
    }

    public final int[] findPath(int start, int target) {
        this.search(start);
        if (this.distance[target] == -1) {
            return new int[0];
        }
        int length = 1;
        for (int i = target; i != start; i = this.previous[i]) {
            ++length;
        }
        int[] path = new int[length];
        for (int i = target; length > 0; i = this.previous[i]) {
            path[--length] = i;
        }
        return path;
    }

    public final void release() {
        this.costs = null;
        this.distance = null;
        this.previous = null;
    }
}
