/*
 * A partition grid: fixed arrays of columns and rows made once in the constructor, plus per-node
 * maps to the column and row of each node's cell. Layouts find the grid through fromGraph and then
 * read each node's cell lines through getColumn and getRow.
 */
package graphlib.layout.grid;

import graphlib.base.DataProvider;
import graphlib.base.Graph;
import graphlib.base.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * A partition grid of columns and rows. A graph holds it under GRID_KEY (a provider answering the
 * grid); each node may be assigned the cell of one column and one row.
 */
public class Grid {
    public static final Object GRID_KEY = "Grid.GRID_KEY";

    private final GridColumn[] columns;
    private final GridRow[] rows;
    /**
     * Maps a node to its GridColumn; cellRows holds the matching GridRow, and setCell writes both.
     */
    private final Map cellColumns = new HashMap();
    private final Map cellRows = new HashMap();

    public Grid(int columnCount, int rowCount) {
        columns = new GridColumn[columnCount];
        rows = new GridRow[rowCount];
        for (int i = 0; i < columnCount; i++) {
            columns[i] = new GridColumn(i);
        }
        for (int i = 0; i < rowCount; i++) {
            rows[i] = new GridRow(i);
        }
    }

    /**
     * The grid the graph holds, or null when it holds none.
     */
    public static Grid fromGraph(Graph graph) {
        final DataProvider provider = graph.getDataProvider(GRID_KEY);
        // The provider is asked with the graph itself as key, not with a node.
        return provider == null ? null : (Grid) provider.get(graph);
    }

    public GridColumn[] getColumns() {
        // A copy of the array is returned, so reordering it leaves the grid as it was; the line
        // objects themselves are shared.
        return columns.clone();
    }

    public GridRow[] getRows() {
        return rows.clone();
    }

    public void setCell(Node node, int column, int row) {
        // An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException; a second call for
        // the same node replaces its cell.
        cellColumns.put(node, columns[column]);
        cellRows.put(node, rows[row]);
    }

    /**
     * The column of the node's cell, or null when the node has no cell.
     */
    public GridColumn getColumn(Node node) {
        return (GridColumn) cellColumns.get(node);
    }

    public GridRow getRow(Node node) {
        return (GridRow) cellRows.get(node);
    }
}
