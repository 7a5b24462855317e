/*
 * Hosts the app screen and lets the UI side pick audio files. pickAudioFiles stores a callback and
 * opens the system document picker. onActivityResult copies each picked item into private storage
 * through copyToAppStorage, and the callback receives a list of path-and-name maps. Only one pick
 * can be pending, because a later call overwrites the stored callback and a result clears it.
 * onCreate also publishes a new AppComponent and sends the device locales to the UI side.
 */
package com.belrovio.nfc_radio;

import files.FileUtils;

import result.ResultCallback;

import activity.ActivityBase;

import app.executor.AppComponent;

import app.locale.LocaleManager;

import channel.MethodChannel;
import channel.MethodChannelHolder;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class MainActivity extends ActivityBase {
    /**
     * Set by pickAudioFiles and used once when request 1001 returns.
     */
    public ResultCallback pendingCallback;

    public static final int initialValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaced every time onCreate runs.
        AppComponent.instance = new AppComponent();
        // A language change recreates the activity, so the locales are sent again from here.
        new LocaleManager(this, new MethodChannelHolder(new MethodChannel()))
                .sendLocales(getResources().getConfiguration());
    }

    /**
     * Called by the UI side: opens the system picker for audio files, answered in
     * onActivityResult for request 1001.
     */
    public final void pickAudioFiles(ResultCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/*");
        // Lets the user select several files, which then arrive as ClipData rather than as a
        // single data Uri.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, 1001);
    }
    
    /**
     * Copies the picked content into the app's "audio" directory and returns
     * its file path and display name, or null when copying fails.
     */
    public final LinkedHashMap copyToAppStorage(Uri sourceUri) {
        try (InputStream inputStream = getContentResolver().openInputStream(sourceUri)) {
            
            String displayName = null;
            // Reads the provider's display-name column. A missing cursor, column or row leaves the
            // name null.
            try (Cursor cursor = getContentResolver().query(sourceUri, null, null, null, null)) {
                if (cursor != null) {
                    int nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0 && cursor.moveToFirst()) {
                        displayName = cursor.getString(nameIndex);
                    }
                }
            }

            // Falls back to the last segment of the Uri path, and then to the literal name audio.
            if (displayName == null) {
                String path = sourceUri.getPath();
                if (path != null) {
                    displayName = FileUtils.fileName(path);
                }
            }
            if (displayName == null) {
                displayName = "audio";
            }

            // Keeps only the final name segment, so a/b/song.mp3 is stored as song.mp3. An empty
            // result becomes audio.
            String storedName = new File(displayName).getName();
            if (storedName.isEmpty()) {
                storedName = "audio";
            }
            // The current millisecond count, then an underscore, goes before the name, which
            // separates repeated picks of the same file.
            String uniqueFileName = System.currentTimeMillis() + "_" + storedName;
            File appStorageDir = new File(getFilesDir(), "audio");
            if(appStorageDir.exists() == false) {
            	appStorageDir.mkdirs();
            }
            File outputFile = new File(appStorageDir, uniqueFileName);

            // The output file is created before the null check. A provider that yields no stream
            // still leaves an empty file, and its path is returned.
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            if(inputStream != null) {
                try (FileOutputStream output = outputStream) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    // read returns -1 only at end of stream, so every chunk, including a short
                    // last one, is written with its actual length.
                    while((bytesRead = inputStream.read(buffer)) >= 0) {
                        output.write(buffer, 0, bytesRead);
                    }
                }
            } else {
                outputStream.close();
            }
            
            Log.d("MainActivity", "File copied to: " + outputFile.getAbsolutePath());

            // Insertion order is kept, so filePath comes before displayName. displayName is the
            // unmodified name, not the stored one.
            LinkedHashMap map = new LinkedHashMap<>(MapsKt.mapCapacity(2));
            MapsKt.putAll(map, new Pair[] {
                new Pair("filePath", outputFile.getAbsolutePath()),
                new Pair("displayName", displayName)
            });
            return map;
        } catch (Exception e) {
            Log.e("MainActivity", "Error copying file", e);
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Other request codes leave pendingCallback untouched.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                ArrayList<LinkedHashMap> streamSources = new ArrayList<LinkedHashMap>();
                
                ClipData clipData;
                if(data != null) {
                	clipData = data.getClipData();
                }
                else {
                	clipData = null;
                }
                // Multiple selection delivers ClipData. Items that fail to copy are dropped, so
                // the list can be shorter than the selection.
                if (clipData != null) {
                    int count = clipData.getItemCount();
                    for(int i = 0; i < count; i++) {
                        Uri sourceUri = clipData.getItemAt(i).getUri();
                        LinkedHashMap streamSource = copyToAppStorage(sourceUri);
                        if (streamSource != null) {
                            streamSources.add(streamSource);
                        }
                    }
                } else if(data != null) {
                	Uri uri = data.getData();
                	if (uri != null) {
                		LinkedHashMap streamSource = copyToAppStorage(uri);
	                	if (streamSource != null) {
	                		streamSources.add(streamSource);
	                	}
                	}
                }
                
	            ResultCallback callback = pendingCallback;
	            if (callback != null) {
	                callback.deliver(streamSources);
	            }
            } else {
	            ResultCallback callback = pendingCallback;
	            if (callback != null) {
	                // Any other result code delivers an empty list.
	                callback.deliver(CollectionsKt.emptyList());
	            }
            }
            
            // Clearing the callback here gives it at most one delivery, whether the result was OK
            // or not.
            pendingCallback = null;
        }
    }
}
