package com.qualevik.research.clrmodule;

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
 * Copies an asset folder to the file system. It redeploys only when the target folder or its
 * fileset_* marker file is missing.
 */
public class HmdAssetsManager {
    private AssetManager assetManager = null;

    /**
     * Retrieves all files and directories recursively from folder,
     * the content of each directory placed before the directory itself
     *
     * @param folder
     * @return
     */
    private List<File> listFilesRecursive(File folder) {
        // folder must be an existing directory; listFiles gives null otherwise.
        File entries[] = folder.listFiles();
        List<File> flist = new ArrayList<File>(Arrays.asList(entries));
        int start = 0;
        for (File file : entries) {
            if (file.isDirectory()) {
                List<File> entriesFiles = listFilesRecursive(file);
                // Inserting children before their directory lets callers delete entries in list
                // order, because a directory is only empty by the time it is reached. For example,
                // [d, f] with d holding x becomes [x, d, f].
                flist.addAll(start, entriesFiles);
                start += entriesFiles.size();
            }
            start++;
        }
        return flist;
    }

    /**
     * Retrieves all files and folders and copies them recursively to target
     * destination
     *
     * @param parentAssetFolderPath the source folder path
     * @param fileOrFolderToCopy    the name of file or folder to be copied
     * @param targetFolderPath      the destination folder path
     * @param overwrite             true will overwrite conflicting files, false will not
     *                              overwrite
     */
    private void deployAssetsRecursive(
            String parentAssetFolderPath,
            String fileOrFolderToCopy,
            String targetFolderPath,
            boolean overwrite) {
        try {
            //If assets is files set it to empty array
            String[] files = assetManager.list(parentAssetFolderPath + "/" + fileOrFolderToCopy);
            // list returns no entries for a file, so it is copied. An empty asset folder is
            // treated the same way.
            if (files == null || files.length == 0) {
                copyAssetFile(targetFolderPath, parentAssetFolderPath, fileOrFolderToCopy, overwrite);
            } else {
                File destinationRename = new File(targetFolderPath + File.separator + fileOrFolderToCopy);
                // mkdir creates one level only; the parent was created by the enclosing call.
                if (!destinationRename.exists()) {
                    destinationRename.mkdir();
                }
                for (String file : files) {
                    deployAssetsRecursive(parentAssetFolderPath
                                    + "/" + fileOrFolderToCopy, file,
                            targetFolderPath
                                    + File.separator + fileOrFolderToCopy, overwrite);
                }
            }
        } catch (IOException ex) {
            // Errors are logged and swallowed, so the remaining entries are still attempted.
            Log.e("AssetManager", ex.getMessage());
        }
    }

    /**
     * Retrieves all files and folders and copies them recursively to target
     * destination
     *
     * @param assetFolderPath
     * @param targetFolderPath
     * @param overwrite        true will overwrite conflicting files, false will not
     *                         overwrite
     */
    private void deployDirectory(String assetFolderPath, String targetFolderPath, boolean overwrite) {
        File destinationRename = new File(targetFolderPath);
        if (!destinationRename.exists()) {
            // mkdirs creates the whole path, since the files directory may lack every level.
            destinationRename.mkdirs();
        }

        try {
            String[] files = assetManager.list(assetFolderPath);
            if (files != null) {
                for (String file : files) {
                    deployAssetsRecursive(assetFolderPath, file, targetFolderPath, overwrite);
                }
            }
        } catch (Exception e) {
            Log.e("AssetManager", e.getMessage());
        }

    }

    /**
     * Check if the fileset_* file of the assets exists in targetFolder,
     * cleaning the folder when it does not
     *
     * @param assetFoldePath
     * @param targetFolderPath
     * @return true if the target folder does not exist or the fileset_* file is missing in it
     */
    private boolean shouldCleanFolder(String assetFoldePath, String targetFolderPath) {
        boolean shouldCleanFolder = false;
        File destinationRename = new File(targetFolderPath);
        if (destinationRename.exists()) {
            String[] assetfolderFiles;
            try {
                assetfolderFiles = assetManager.list(assetFoldePath);
            } catch (Exception e) {
                Log.e("AssetManager", e.getMessage());
                // A listing failure reports no cleaning, so nothing is deployed.
                return false;
            }
            if (assetfolderFiles != null) {
                for (String asset : assetfolderFiles) {
                    // Only the first fileset_* asset is checked, and only for presence as a file;
                    // its contents are not compared.
                    if (asset.startsWith("fileset_")) {
                        String destinationName = targetFolderPath
                                + File.separator + asset;
                        File destinationNameFile = new File(destinationName);
                        if (!destinationNameFile.exists() || !destinationNameFile.isFile()) {
                            Log.d("AssetManager", "deployAssetsTo " + targetFolderPath + " fileset version does not matches, will clean folder");
                            shouldCleanFolder = true;
                        }
                        break;
                    }
                }
            }
            // Deletes everything inside the target but keeps the folder itself.
            if (shouldCleanFolder) {
                List<File> entriesFilesDelete = listFilesRecursive(destinationRename);
                for (File fileDelete : entriesFilesDelete) {
                    fileDelete.delete();
                }
            }
        } else {
            // A missing target folder always triggers deployment.
            shouldCleanFolder = true;
        }
        return shouldCleanFolder;
    }

    public HmdAssetsManager(Context context) {
        assetManager = context.getAssets();
    }

    /**
     * Copies file from assetFolderPath to targetFolderPath
     *
     * @param targetFolderPath
     * @param assetFolderPath
     * @param file
     * @param overwrite
     */
    private void copyAssetFile(String targetFolderPath, String assetFolderPath, String file,
                               boolean overwrite) {
        InputStream assetsFile = null;
        OutputStream out = null;
        try {

            assetsFile = assetManager.open(assetFolderPath + File.separator + file);

            String destinationName = targetFolderPath + File.separator + file;

            File destinationFile = new File(destinationName);
            // Existing files are left alone unless overwrite is set.
            if (!destinationFile.exists() || overwrite) {
                out = new FileOutputStream(destinationName);
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1 KiB chunks until read returns -1 at end of stream.
                while ((read = assetsFile.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                out.close();
            }
            assetsFile.close();
        } catch (Exception e) {
            Log.e("AssetManager", e.getMessage());
        } finally {
            try { if (out != null) out.close(); } catch (IOException e) { }
            try { if (assetsFile != null) assetsFile.close(); } catch (IOException e) { }
        }
    }

    /**
     * Deploy the assets to targetFolderPath, overwriting existing files, when
     * the target folder does not exist or its fileset_* file is missing
     *
     * @param assetFoldePath
     * @param targetFolderPath
     */
    public void deployAssetsFromTo(String assetFoldePath,
                                   String targetFolderPath) {
        boolean cleanTargetFolder = shouldCleanFolder(assetFoldePath, targetFolderPath);
        if (cleanTargetFolder) {
            // Overwrite is safe because the target is new or was just emptied. The fileset_*
            // marker is copied with the rest, so the next call skips deployment.
            deployDirectory(assetFoldePath, targetFolderPath, true);
        }

    }

}
