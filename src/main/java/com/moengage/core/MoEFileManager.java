/*
 * Stores and removes files under a "moengage" folder inside the app's internal files directory.
 * The constructor creates that base folder, and every path is then built as base/folder/file from
 * the context's files directory. Bitmaps are written as PNG and GIF streams are copied
 * byte-for-byte into named subfolders. Existence checks and recursive deletes work on the same
 * layout.
 */
package com.moengage.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MoEFileManager {

    private final String pathSeparator = "/";
    private final String baseFolderName = "moengage";
    private Context context;

    public MoEFileManager(Context context) {
        this.context = context;
        createBaseFolder();
    }

    /*
        Function to save an image file to a folder in the internal storage of the device.
    * */
    public void saveImageFile(String folderName, String fileName, Bitmap image) {
        // The subfolder must exist before the output stream opens, because FileOutputStream cannot
        // create missing parent directories.
        if (!doesDirectoryExist(folderName))
            createFolder(folderName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(getBaseFolderPath() + pathSeparator + folderName + pathSeparator + fileName);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            // Failures are only logged, so callers get no signal that the image was not saved.
            Logger.severe("MoEFileManager saveImageFile() : ", e);
        } finally {
            try {
                // The stream stays null when its constructor threw, so the close is guarded.
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                Logger.error("MoEFileManager saveImageFile() : ", e);
            }
        }
    }

    /*
    * Function to save a gif to a folder in the internal storage of the device
    * */
    public File saveGif(String folderName, String fileName, InputStream gifStream) {
        File gifFile = null;
        try {
            if (!doesDirectoryExist(folderName)) {
                createFolder(folderName);
            }

            int count = 0;
            byte data[] = new byte[1024];
            gifFile = new File(getBaseFolderPath() + pathSeparator + folderName + pathSeparator + fileName);
            FileOutputStream outStream = new FileOutputStream(gifFile);
            try {
                // Copies in 1024-byte chunks until read reports end of stream with -1.
                while ((count = gifStream.read(data)) > 0) {
                    outStream.write(data, 0, count);
                }
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            Logger.error("MoEFileManager saveGif() : ", e);
            // Any failure returns null, so callers can tell a saved GIF from a failed one.
            gifFile = null;
        }
        return gifFile;
    }

    public void deleteFolder(String folderName) {
        deleteRecursive(new File(getBaseFolderPath() + pathSeparator + folderName));
    }

    /*
    Function to check if a directory with a name exists in internal storage
    */
    public boolean doesDirectoryExist(String directoryName) {
        boolean result = false;
        try {
            File folder = new File(getBaseFolderPath() + pathSeparator + directoryName);
            result = folder.exists();
        } catch (Exception e) {
            // Any exception while checking is treated as the directory not existing.
            Logger.error("MoEFileManager doesDirectoryExists() : Directory with name " + directoryName + " does not exist.");
        }
        return result;
    }

    private String getBaseFolderPath() {
        // The files directory is read on every call, so a files directory at "<files>" gives
        // "<files>/moengage".
        return context.getFilesDir().getAbsolutePath() + pathSeparator + baseFolderName;
    }

    public File getFile(String directoryName, String fileName) {
        // Only builds the File object and creates nothing on disk.
        return new File(getBaseFolderPath() + pathSeparator + directoryName, fileName);
    }

    public String getFilePath(String directoryName, String fileName) {
        File directory = new File(getBaseFolderPath() + pathSeparator + directoryName + pathSeparator + fileName);
        return directory.getAbsolutePath();
    }

    /*
    * Function to create the base folder if required.
    * */
    private void createBaseFolder(){
        File file = new File(getBaseFolderPath());
        if(!file.exists()) {
            Logger.debug("MoEFileManager createBaseFolderIfRequired() : MoEngage base folder does not exist. Will create it.");
            // mkdir creates one level, which is enough because the app's files directory already
            // exists.
            file.mkdir();
        }
        else{
            Logger.debug("MoEFileManager createBaseFolderIfRequired() : MoEngage base folder exists. Need not create another one.");
        }
    }


    public boolean createFolder(String folderName) {
        // Returns false when the folder already exists or when its parent is missing, since mkdir
        // creates only the last path element.
        return new File(getBaseFolderPath() + pathSeparator + folderName).mkdir();
    }

    public boolean fileExists(String folderName, String fileName) {
        return new File(getBaseFolderPath() + pathSeparator + folderName + pathSeparator + fileName).exists();
    }

    /*
    Function to delete the base folder.
     */
    public void deleteBaseFolder(){
        File baseFolder = new File(getBaseFolderPath());
        if(!baseFolder.exists()){
            return;
        }
        // A plain file at the base path is left in place.
        if(baseFolder.isDirectory()){
            deleteRecursive(baseFolder);
        }
    }

    /*
    Function to delete a file or folder recursively
    */
    private void deleteRecursive(File fileOrDirectory) {

        File[] childs = fileOrDirectory.listFiles();

        // listFiles gives null for a plain file, which is then deleted directly.
        if(null == childs){
            fileOrDirectory.delete();
            return;
        }

        for (File child : childs) {
            if (child.isDirectory()) {
                deleteRecursive(child);
            } else {
                child.delete();
            }
        }

        // The directory is deleted last because File.delete cannot remove a directory that still
        // has entries.
        fileOrDirectory.delete();

    }
}
