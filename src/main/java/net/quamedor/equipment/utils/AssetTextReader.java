/*
 * Reads a text file from the app's assets through the Context's AssetManager and returns its whole
 * content as one string.
 */
package net.quamedor.equipment.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetTextReader {

    public String readAssetText(Context context, String fileName) {
        StringBuilder content = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            //读信息
            try (BufferedReader br = new BufferedReader(
                    new InputStreamReader(assetManager.open(fileName)))) {
                String str = null;
                while ((str = br.readLine()) != null) {
                    // Lines are joined with no separator, so line breaks are lost: an asset
                    // holding "a", newline, "b" gives "ab".
                    content.append(str);
                }
            }
        } catch (IOException e) {
            // On an IOException, such as a missing asset, the trace is printed and whatever was
            // read so far is returned, or an empty string if the open failed.
            e.printStackTrace();
        }
        return content.toString();
    }
}
