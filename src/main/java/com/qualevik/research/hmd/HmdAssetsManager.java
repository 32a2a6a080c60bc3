package com.qualevik.research.hmd;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Copies a folder tree out of the app's packaged assets into the file system.
 */
public class HmdAssetsManager {

    private AssetManager assets = null;

    public HmdAssetsManager(Context context) {
        assets = context.getAssets();
    }

    /**
     * Copies only when prepareDeployFolder reports the target as missing or out of date; the
     * copied files then overwrite any existing ones.
     */
    public void deployAssetsFromTo( String assetsFolder, String targetFolder ) {

        if( prepareDeployFolder( assetsFolder, targetFolder ) ) {
            copyAssetDir(assetsFolder, targetFolder, true );
        }
    }

    /**
     * ensures the target folder is up to date.
     * The assets folder may hold a version marker file whose name starts with "fileset_".
     * If the target folder exists but lacks that file, its contents are deleted
     * so that the files can be copied in safely.
     *
     * @param assetsFolder  path to search for asset files
     * @param targetFolder  path to save the found files into.
     * @return      true if the asset files need to be copied into the target folder.
     */
    private boolean prepareDeployFolder( String assetsFolder, String targetFolder ) {
        File targetFolderFile = new File(targetFolder);
        boolean clear = !targetFolderFile.exists();

        // If the target folder already exists, then object files exist.
        if( targetFolderFile.exists() ) {
            // Compare fileset version file with files in asset path to check if they're out of date.
            String[] assetFileList;
            try {
                assetFileList = assets.list(assetsFolder);

                if (assetFileList != null) {
                    // Check all files in the assets folder for version file.
                    for (String s : assetFileList) {
                        // Only the first marker found is checked. If the assets hold no marker, an
                        // existing target folder is kept as it is and nothing is copied.
                        if (s.startsWith("fileset_")) {
                            File versionFile = new File(targetFolder + File.separator + s);
                            if(!(versionFile.exists() && versionFile.isFile()) ) {
                                clear = true;
                                Log.d("AssetManager", "deployAssetsTo " + targetFolder + " fileset version does not matches, will clean folder");
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("AssetManager", e.getMessage());
                // Any failure while listing the assets skips copying.
                return false;
            }

            if( clear ) {
                // The list places each directory's contents before the directory itself, so files
                // are removed before their folders; File.delete cannot remove a non-empty
                // directory. The target folder itself is kept.
                List<File> listOfFiles = listFilesRecursive(targetFolderFile);
                for(File file: listOfFiles ) {
                    file.delete();
                }
            }
        }
        return clear;
    }

    /**
     * Returns every file and folder under folder, depth first, with each directory listed after
     * its contents. For example, [a, d, b], where d holds x, becomes [a, x, d, b].
     */
    private List<File> listFilesRecursive(File folder) {
        File[] folderFiles = folder.listFiles();
        List<File> filesList = new ArrayList<File>(Arrays.asList(folderFiles));

        int insertPos = 0;
        for(File f: folderFiles ) {
            if( f.isDirectory() ) {
                List<File> innerList = listFilesRecursive(f);
                filesList.addAll(insertPos, innerList);
                insertPos += innerList.size();
            }
            insertPos++;
        }

        return filesList;
    }

    private void copyAssetDir(String assetFolder, String targetFolder, boolean overwrite) {

        File targetDirFile = new File( targetFolder );

        if( !targetDirFile.exists() ) {
            targetDirFile.mkdirs();
        }

        String[] files = null;
        try {
            files = assets.list(assetFolder);

            if( files != null) {
                String assetPath;
                for (String s : files) {
                    assetPath = s;

                    copyAssetPath(assetFolder, assetPath, targetFolder, overwrite);
                }
            }
        } catch (Exception e) {
            Log.e("AssetManager", e.getMessage());
        }

    }

    private void copyAssetPath(String assetFolder, String assetName, String targetFolder, boolean overwrite) {

        String[] nestedAssets;
        try {
            // AssetManager.list returns an empty array for a plain file, so a non-empty result
            // marks a directory.
            nestedAssets = assets.list(assetFolder + "/" + assetName);

            // if there are nested assets an array will be provided, recursively call this method
            if (nestedAssets != null && nestedAssets.length != 0) {
                // create target folder

                File folder = new File(targetFolder + File.separator + assetName);

                if( !folder.exists() ) {
                    folder.mkdir();
                }

                // call sub path structure
                for( String ass: nestedAssets ) {
                    copyAssetPath( assetFolder + "/" + assetName, ass, targetFolder + File.separator + assetName, overwrite );
                }
            }
            // if assets does not result in an array it must be a file.
            else {
                // copy file to target folder.
                copyAssetFile(targetFolder, assetFolder, assetName, overwrite);
            }

        } catch (IOException e) {
            Log.e("AssetManager", e.getMessage());
        }
    }

    /**
     * Copies in 1 KB chunks. With overwrite false, an existing file is kept. Errors are logged and
     * the copy is abandoned.
     */
    private void copyAssetFile(String targetFolder, String assetFolder, String assetName, boolean overwrite) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetFolder + File.separator + assetName);

            String outFileName = targetFolder + File.separator + assetName;

            File outFile = new File(outFileName);
            if (!outFile.exists() || overwrite) {
                out = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                out.close();
            }
            in.close();

        } catch (Exception e) {
            Log.e("AssetManager", e.getMessage());
        } finally {
            try { if (out != null) out.close(); } catch (IOException e) { }
            try { if (in != null) in.close(); } catch (IOException e) { }
        }

    }

}
