/*
 * Lays out delimited text lines as fixed-width columns for plain-text output. append collects raw
 * lines; build splits each line by splitRegex and passes the cells to wrapColumns, which pads
 * every cell to its column width as measured by TextWidthUtils. When a cell holds a newline or is
 * too wide, it is cut and the remainder is parked in the shared overflow map by column index.
 * flushOverflow then emits those remainders as a continuation row, with blanks in the other
 * columns.
 */
package net.quamedor.equipment.engine;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quamedor.equipment.utils.TextWidthUtils;

@SuppressLint("UseSparseArrays")
public class ColumnFormatter {
   private List<String> lines = new ArrayList<>();
   private int[] columnWidths;
   /**
    * Maps a column index to the leftover text waiting for the next continuation row; wrapColumns
    * fills it and flushOverflow empties it.
    */
   private HashMap<Integer, String> overflow = new HashMap<>();
   private boolean rightAligned;
   private String splitRegex;

   public ColumnFormatter(String splitRegex, @NonNull int[] columnWidths) {
      this.splitRegex = splitRegex;
      this.columnWidths = columnWidths;
   }

   private String flushOverflow(String[] cells) {
      if (overflow.isEmpty()) return "";

      StringBuffer buffer = new StringBuffer();

      String[] continuationCells = new String[cells.length];
      for (Map.Entry<Integer, String> entry : overflow.entrySet()) {
         Integer key = entry.getKey();
         String value = entry.getValue();
         // Leftovers for columns beyond this row's cell count are dropped.
         if (key < cells.length) continuationCells[key] = value;
      }

      overflow.clear();
      for (int i = 0; i < continuationCells.length; i++) {
         // A column with no leftover gets a space, which trims to empty and is then padded to the
         // full width.
         if (continuationCells[i] == null || continuationCells[i] == "") {
            continuationCells[i] = " ";
         }
      }

      return "\n" + buffer.append(wrapColumns(continuationCells)).toString();
   }

   /**
    * Trims cells in place, so the caller's array is changed as a side effect.
    */
   private String wrapColumns(String[] rawColumn) {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < rawColumn.length; i++) {
         rawColumn[i] = rawColumn[i].trim();
         int newLineIndex = rawColumn[i].indexOf("\n");
         if (newLineIndex != -1) {
            overflow.put(i, rawColumn[i].substring(newLineIndex + 1));
            rawColumn[i] = rawColumn[i].substring(0, newLineIndex);
            // The partial buffer is discarded and the shortened row is rendered again from the
            // first column. flushOverflow runs only after that call returns, so leftovers found in
            // later columns during the recursion end up in the same continuation row.
            return new StringBuffer().append(wrapColumns(rawColumn)).append(flushOverflow(rawColumn)).toString();
         }

         int columnTextWidth = TextWidthUtils.getWidth(rawColumn[i]);
         // Columns beyond the configured widths fall back to a width of 8.
         int columnWidth = 8;
         if (i < columnWidths.length) {
            columnWidth = columnWidths[i];
         }
         // cells wider than their column continue on the next line, except in the last column
         if (columnTextWidth > columnWidth && i != rawColumn.length - 1) {
            int splitAt = TextWidthUtils.getCutIndex(rawColumn[i], columnWidth);
            overflow.put(i, rawColumn[i].substring(splitAt, rawColumn[i].length()));
            rawColumn[i] = rawColumn[i].substring(0, splitAt);
            return new StringBuffer().append(wrapColumns(rawColumn)).append(flushOverflow(rawColumn)).toString();
         }

         // The first column is always left-aligned; rightAligned affects only the other columns.
         if (i == 0) {
            buffer.append(rawColumn[i]);
            for (int j = 0; j < columnWidth - columnTextWidth; j++) {
               buffer.append(" ");
            }
         } else {
            if (rightAligned) {
               for (int j = 0; j < columnWidth - columnTextWidth; j++) {
                  buffer.append(" ");
               }
               buffer.append(rawColumn[i]);
            } else {
               buffer.append(rawColumn[i]);
               for (int j = 0; j < columnWidth - columnTextWidth; j++) {
                  // A left-aligned last column gets no trailing padding.
                  if (i == rawColumn.length - 1) continue;
                  buffer.append(" ");
               }
            }
         }
      }

      return buffer.toString();
   }

   public void append(String line) {
      if (lines != null) {
         lines.add(line);
      }
   }

   public String build() {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < lines.size(); i++) {
         String line = lines.get(i);
         String[] rawColumn = line.split(splitRegex);
         String out = wrapColumns(rawColumn);
         buffer.append(out);
         buffer.append("\n");
      }

      return buffer.toString();
   }

   public void setRightAligned(boolean rightAligned) {
      this.rightAligned = rightAligned;
   }
}
