/*
 * Uploads local files, grouped by data source, to links obtained from the use case, then confirms
 * the uploads that succeeded and reports results to subclass hooks. startUpload sets the
 * foreground info, asks the subclass for files, processes every source concurrently and maps
 * overall success to success or retry. For each source, links are requested, files are uploaded in
 * chunks on a dispatcher limited to parallelism 5, successes are confirmed and skipped keys are
 * merged in as confirmed. Subclasses supply the files, foreground info, logging and result
 * callbacks.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.utils.analytics.Analytics
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import unnamed.DispatcherProvider
import unnamed.EntryPointAccess
import unnamed.FileUploadInfo
import unnamed.FileUploadUseCase
import unnamed.LocalFileInfo

abstract class BaseUploadAvatarsWorker(
	val context: Context,
	workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

	companion object {
		/**
		 * Each chunk's uploads are all awaited before the next chunk starts, so no more than 8 are
		 * in flight at once.
		 */
		private const val UPLOAD_FILES_CHUNK_SIZE = 8
	}

	val analytics: Analytics = EntryPointAccess.getEntryPoint(context).analytics

	private val fileUploadUseCase: FileUploadUseCase = EntryPointAccess.getEntryPoint(context).fileUploadUseCase


	abstract suspend fun getFilesForUpload(): Map<DataSource, Set<LocalFileInfo>>

	abstract override suspend fun getForegroundInfo(): ForegroundInfo

	abstract fun onUploadFinished(uploadResults: Map<String, Boolean>, dataSource: DataSource)
	open fun onConfirmUploadFinished(
		confirmResults: Map<String, Boolean>,
		fileInfos: Set<LocalFileInfo>,
		dataSource: DataSource,
	) {
	}

	private suspend fun confirmUpload(uploadResults: Map<String, Boolean>, dataSource: DataSource): Map<String, Boolean> {
		// Only keys whose upload returned true are confirmed; for example, {a=true, b=false} sends
		// [a].
		val successfulUploads = uploadResults.filterValues { it }.keys
		return fileUploadUseCase.confirmUploads(successfulUploads.toList(), dataSource)
	}


	abstract fun log(msg: String)

	suspend fun startUpload(): ListenableWorker.Result {
		log("::startUpload")
		// Foreground info is set before any file lookup or upload, so the subclass must be able to
		// build it first.
		setForeground(getForegroundInfo())

		val filesForUpload = getFilesForUpload()
		// A failure in any source retries the whole work, including sources that already
		// succeeded.
		val result = if (uploadFilesToServer(filesForUpload)) {
			Result.success()
		} else {
			Result.retry()
		}
		return result
	}

	private suspend fun uploadFilesToServer(filesListBySources: Map<DataSource, Set<LocalFileInfo>>): Boolean {
		// No sources means nothing to do, so this counts as success.
		if (filesListBySources.isEmpty()) {
			return true
		}

		return coroutineScope {
			val uploadResults = filesListBySources.map { (dataSource, avatarsInfo) ->
				log("::uploadAvatarsBySource dataSource = $dataSource, fileInfos = ${avatarsInfo.size}")
				async {
					uploadAvatarsBySource(dataSource, avatarsInfo)
				}
			}.awaitAll()

			// Inside coroutineScope, an exception thrown by one source, such as from requesting
			// links or confirming, cancels the other sources and propagates.
			uploadResults.all { it }
		}
	}

	private suspend fun uploadAvatarsBySource(dataSource: DataSource, fileInfos: Set<LocalFileInfo>): Boolean {
		log("::uploadAvatarsBySource dataSource = $dataSource, fileInfos = $fileInfos")
		val urlsForUpload = fileUploadUseCase.requestUploadLinks(fileInfos, dataSource)
		log("::uploadAvatarsBySource dataSource = $dataSource, urlsForUpload = $urlsForUpload")

		// With no post params there is nothing to upload, so skipped keys are reported as
		// confirmed and the source counts as success.
		if (urlsForUpload.postParamsMap.isEmpty()) {
			if (urlsForUpload.skippedKeys.isNotEmpty()) {
				val alreadyUploadedConfirms = urlsForUpload.skippedKeys.associateWith { true }
				onConfirmUploadFinished(alreadyUploadedConfirms, fileInfos, dataSource)
			}
			return true
		}

		val uploadResults = uploadFiles(urlsForUpload, dataSource)
		log("::uploadAvatarsBySource dataSource = $dataSource, uploadResults = $uploadResults")

		val confirmResults = confirmUpload(uploadResults, dataSource)
		// On a key present in both maps, the right-hand map wins, so a skipped key always ends up
		// true.
		val finalResults = confirmResults + urlsForUpload.skippedKeys.associateWith { true }
		log("::uploadAvatarsBySource dataSource = $dataSource, confirmResults = $finalResults")

		onConfirmUploadFinished(finalResults, fileInfos, dataSource)
		// Failed uploads are missing from the confirmations, so uploads are checked too: uploads
		// {a=true, b=false} with confirms {a=true} give false.
		val result = finalResults.values.all { it } && uploadResults.values.all { it }
		log("::uploadAvatarsBySource dataSource = $dataSource, final result = $result")
		return result
	}

	private suspend fun uploadFiles(uploadInfo: FileUploadInfo, dataSource: DataSource): Map<String, Boolean> {
		val entries = uploadInfo.postParamsMap.entries.toList()
		if (entries.isEmpty()) return mapOf()

		// at most 5 uploads run at the same time
		val rateLimitedDispatcher = DispatcherProvider.getDispatcher().limitedParallelism(5)
		// Written only between chunks, after awaitAll, never from inside the async blocks.
		val uploadResults = mutableMapOf<String, Boolean>()

		withContext(rateLimitedDispatcher) {
			entries.chunked(UPLOAD_FILES_CHUNK_SIZE).forEach { chunk ->
				val chunkResults = chunk.map { entry ->
					async {
						val fileInfo = entry.key
						val key = fileInfo.key
						log("::uploadFiles Processing upload avatar for $key...")
						try {
							// A missing local path or any thrown exception yields false for that
							// key instead of failing its siblings.
							if (fileInfo.fileLocalPath == null) {
								log("::uploadFiles Avatar for $key doesn't have local file")
								key to false
							} else {
								val file = File(fileInfo.fileLocalPath)
								val result = fileUploadUseCase.uploadToS3(uploadInfo.postUrl, entry.value, file)
								key to result
							}
						} catch (e: Exception) {
							log("::uploadFiles Error uploading file for $key: ${e.message}")
							key to false
						}
					}
				}.awaitAll().toMap()

				uploadResults.putAll(chunkResults)
			}
		}

		// Receives the raw upload results before they are confirmed.
		onUploadFinished(uploadResults, dataSource)
		return uploadResults
	}
}
