/*
 * Scans the app's private downloads folder off the main thread and turns each subfolder that holds
 * a JSON file named after it into a DownloadedMag. doInBackground gets the folder names from
 * getLocalMagList, parses each JSON file, and sets the key, position and cover path. AsyncTask
 * then passes the list to onPostExecute on the main thread, which publishes it on RxBus as a
 * DownloadResponse.
 */
package com.belnotix.myviapresse.network

import android.content.Context
import android.os.AsyncTask
import com.belnotix.myviapresse.MVApp
import com.belnotix.myviapresse.models.DownloadResponse
import com.belnotix.myviapresse.models.DownloadedMag
import com.belnotix.myviapresse.models.Metadata
import com.belnotix.wobookreader.utils.RxBus
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File

class LoadDownloads : AsyncTask<Void, Void, ArrayList<DownloadedMag>>() {

    /**
     * Only directories directly under filesDir/downloads count; plain files are skipped, and a
     * missing folder gives an empty list.
     */
    private fun getLocalMagList(context: Context): ArrayList<String> {
        var localMagArray: ArrayList<String> = arrayListOf()

        val dirMags = java.io.File(context.filesDir.absolutePath
                + File.separator + "downloads")

        if (dirMags.exists()) {
            for (mag in dirMags.listFiles()) {
                if (mag.isDirectory) {
                    localMagArray.add(mag.name)
                }
            }
        }
        return localMagArray
    }

    override fun doInBackground(vararg params: Void?): ArrayList<DownloadedMag> {
        // Without an app instance the task returns an empty list, so subscribers still receive an
        // empty DownloadResponse.
        val mvJaltaBexApp = MVApp.instance ?: return ArrayList<DownloadedMag>()

        val jsonReader = ObjectMapper()
        val currentContext = mvJaltaBexApp.applicationContext
        val localMags = getLocalMagList(currentContext)
        println("background tsk")
        println(localMags)

        //load
        val localMagList =  arrayListOf<DownloadedMag>()
        // only magazines whose json file exists get a position
        var position = 0
        localMags.forEach {

            val jsonFileName = it + ".json"
            val jsonFilePath = File(mvJaltaBexApp.filesDir.absolutePath
                    + File.separator + "downloads" + File.separator + it, jsonFileName)

            println(jsonFilePath.name)
            if(jsonFilePath.exists()) {
                // The same file is read twice, once as Metadata and once as DownloadedMag, and the
                // Metadata is attached as meta below.
                val tempLocalMeta = jsonReader.readValue(jsonFilePath, Metadata::class.java)
                val tempLocalMag = jsonReader.readValue(jsonFilePath, DownloadedMag::class.java)
                println(tempLocalMeta.description)

                tempLocalMag.meta = tempLocalMeta
                tempLocalMag.wokey = it
                tempLocalMag.position = position
                // The cover is expected at downloads/<name>/<name>.jpg; the path is set even if no
                // such file exists.
                tempLocalMag.coverPath = mvJaltaBexApp.filesDir.absolutePath +
                        File.separator + "downloads" + File.separator + it + File.separator + it + ".jpg"
                println(tempLocalMag.coverPath)
                println("ici")
                localMagList.add(tempLocalMag)
                position++
            }
        }
        // Reversing after numbering makes positions run downward, so items numbered 0, 1, 2 come
        // out as 2, 1, 0.
        localMagList.reverse()
        println("backgorund task")
        return localMagList
    }

    override fun onPostExecute(result: ArrayList<DownloadedMag>) {
        super.onPostExecute(result)
        println("load post")
        RxBus.publish(DownloadResponse(result))
    }

    companion object {
        private val JSON_FILE_NAME = "info.json"
    }
}
