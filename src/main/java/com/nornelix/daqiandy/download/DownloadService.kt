/*
 * Downloads films in the background and keeps their progress in the Room film table. On a single
 * IO thread, start fills in the local path and file name, saves the row and registers it in the
 * running map. A pool of three workers then streams the URL to disk, resuming a partial file with
 * a Range request. The running map acts as a shared switch: stopTask removes an entry, the loop
 * sees it is gone and quits, and only a task that is still registered writes its final state. Each
 * change is copied and sent on the main thread under download_task.
 */
package com.nornelix.daqiandy.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.room.AppDatabase
import com.nornelix.daqiandy.room.dao.FilmDao
import com.nornelix.daqiandy.room.entity.FilmEntity
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

// taskId is the row id; progress is kept in Room and posted on "download_task".
object DownloadService {
    private val client by lazy { OkHttpClient() }
    /**
     * At most three files download at the same time. Further tasks wait in the pool's queue.
     */
    private val pool = Executors.newFixedThreadPool(3)
    /**
     * start and stopTask do their database work on this one thread, so a stop queued after a start
     * is written after it.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val running = ConcurrentHashMap<Long, FilmEntity>()

    fun start(context: Context, url: String, filmEntity: FilmEntity) {
        val dao = AppDatabase.get(context).filmDao()
        val base = File(context.getExternalFilesDir(null) ?: context.filesDir, "download").path
        io.execute {
            val film = filmEntity.copy(url = url, state = 2)
            // Whole films go under download/film/, and episodes go under a folder named by
            // movieParentId. For example, an episode with movieParentId 42, episodeId 7 and
            // resolution 2 is saved as download/42/7_2.mp4.
            if (film.localPath == null) film.localPath = "$base/${if (film.type == 2) "film" else film.movieParentId}/"
            if (film.localFileName == null) film.localFileName = "${if (film.type == 2) film.movieId else film.episodeId}_${film.resolution}.mp4"
            if (film.id == 0L) film.id = dao.insert(film)
            film.taskId = film.id
            dao.update(film)
            filmEntity.id = film.id
            filmEntity.taskId = film.id
            // A second start for an id that is already running stops here, so one row never has
            // two download loops.
            if (running.putIfAbsent(film.id, film) != null) return@execute
            post(film)
            pool.execute { run(film, dao) }
        }
    }

    fun stopTask(context: Context, taskId: Long) {
        val film = running.remove(taskId)?.also { it.state = 3 }
        io.execute { AppDatabase.get(context).filmDao().setState(taskId, 3) }
        film?.let { post(it) }
    }

    private fun run(film: FilmEntity, dao: FilmDao) {
        val file = File(film.localPath!!, film.localFileName!!)
        try {
            file.parentFile?.mkdirs()
            val done = if (file.exists()) file.length() else 0L
            val request = Request.Builder().url(film.url!!).apply { if (done > 0) header("Range", "bytes=$done-") }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                val body = response.body!!
                // A 206 reply continues after the bytes already on disk. Any other success means
                // the whole file is coming, so current is 0 and setLength truncates the old data.
                // Example: 1,000,000 bytes on disk and a 206 with 4,000,000 give fileSize
                // 5,000,000 and writing from offset 1,000,000.
                var current = if (response.code == 206) done else 0L
                film.fileSize = current + body.contentLength()
                RandomAccessFile(file, "rw").use { out ->
                    out.setLength(current)
                    out.seek(current)
                    var last = 0L
                    val buffer = ByteArray(64 * 1024)
                    val input = body.byteStream()
                    while (true) {
                        // After a stop removes or replaces this entry, return leaves run without
                        // calling finish, so the paused state stays.
                        if (running[film.id] !== film) return
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        current += n
                        film.currentSize = current
                        // last starts at 0, so the first chunk is saved and posted. After that,
                        // the row and the bus are updated at most once every 500 ms.
                        if (System.currentTimeMillis() - last > 500) {
                            last = System.currentTimeMillis()
                            dao.update(film)
                            post(film)
                        }
                    }
                    // The byte count actually written replaces the estimate taken from the content
                    // length.
                    film.fileSize = current
                }
            }
            finish(film, dao, 0)
        } catch (e: Exception) {
            finish(film, dao, 1)
        }
    }

    private fun finish(film: FilmEntity, dao: FilmDao, state: Int) {
        // Only a task that is still registered may finish. This way a stopped task that later
        // fails cannot overwrite the paused state.
        if (!running.remove(film.id, film)) return
        film.state = state
        dao.update(film)
        post(film)
    }

    private val main by lazy { Handler(Looper.getMainLooper()) }

    /** Each state goes out as its own value on the main thread; postValue keeps only the last of several. */
    private fun post(film: FilmEntity) = film.copy().let { f -> main.post { LiveDataBus.get().with("download_task", FilmEntity::class.java).value = f } }
}
