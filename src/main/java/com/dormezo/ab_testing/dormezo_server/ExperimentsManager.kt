/*
 * Keeps an in-memory cache of A/B experiments keyed by type, backed by a database table and
 * refreshed from a server. loadExperimentsFromStorage fills the cache once from stored JSON rows.
 * loadFromServer then sends the cached experiments to the server, applies the reply for one level
 * through updateExperimentsFromServer, and records the fetch time. Both load paths run under the
 * same lock, while getExperiment reads the map directly.
 */
package com.dormezo.ab_testing.dormezo_server

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.dormezo.db.DBProvider
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.web_services.smartcloud.experiments.requests.DCCurrentExperiment
import com.dormezo.web_services.smartcloud.experiments.requests.DCGetExperimentsRequest
import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse.DCExperiment
import java.util.EnumMap
import java.util.HashSet
import unnamed.EntryPointAccess
import unnamed.Logger as ExceptionLogger
import unnamed.Experiment
import unnamed.PrefsStore

internal object ExperimentsManager {
    /**
     * Set true only after a full storage load, so later calls skip the database; volatile so the
     * unlocked check in loadExperimentsFromStorage sees it.
     */
    @Volatile private var loadedFromStorage: Boolean = false
    /**
     * Holds at most one experiment per ExperimentType across both levels; each entry's
     * experimentLevel tells which level owns it.
     */
    private val experimentsMap = EnumMap<ExperimentType, DCExperiment>(ExperimentType::class.java)

    /**
     * Returns null when no experiment of that type is cached, including before any load.
     */
    fun getExperiment(experimentType: ExperimentType): DCExperiment? {
        return experimentsMap[experimentType]
    }

    @WorkerThread
    private fun updateExperimentsFromServer(experiments: ArrayList<DCExperiment>?, experimentLevel: ExperimentLevel) {
        val experimentLevelTypeNumber = experimentLevel.typeNumber
        // A null or empty list deletes every stored row and cached entry of this level, leaving
        // the other level untouched.
        if (experiments.isNullOrEmpty()) { //empty experiments means remove all experiment of this level
            DBProvider.getInstance().getExperimentDao().deleteByLevel(experimentLevel)

            //remove all experiments of this level
            val iterator = experimentsMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.value.experimentLevel == experimentLevelTypeNumber) {
                    iterator.remove()
                }
            }

            return
        }

        val dbModelsToAddOrUpdate = ArrayList<Experiment>()
        val gson = Gson()

        //create a set of all experiments from server which are valid
        val allValidExperimentTypesFromServer = HashSet<ExperimentType>(experiments.size)
        for (experiment in experiments) {
            // Entries tagged with another level are skipped and do not count as valid, so they
            // cannot keep a cached type alive.
            if (experiment.experimentLevel != experimentLevelTypeNumber) {
                continue
            }

            allValidExperimentTypesFromServer.add(experiment.experimentType)

            //evaluate
            val existingExperiment: DCExperiment? = experimentsMap[experiment.experimentType]
            val newVersion = experiment.version
            // A cached experiment is replaced only when the incoming version is higher and
            // isOverwrite is set; for example cached version 3 and incoming version 4 with
            // isOverwrite false keeps version 3, yet the type still counts as valid.
            if (existingExperiment == null || (newVersion > existingExperiment.version && experiment.isOverwrite)) {
                // The row gets dbId 0 and the whole experiment as JSON; the not-null assertions
                // throw if experimentId or tag is null, and loadFromServer catches that as a
                // failed load.
                dbModelsToAddOrUpdate.add(
                    Experiment(
                        0,
                        experiment.experimentId!!,
                        gson.toJson(experiment)!!,
                        experiment.tag!!,
                        experiment.version,
                        experimentLevel.typeNumber
                    )
                )
                experimentsMap[experiment.experimentType] = experiment
            }
        }

        //create a list of all experiments from memory which are not valid according to response from server
        val invalidExperimentIdsToRemove = HashSet<String>()
        // Every cached type of this level missing from the server's valid set is dropped from
        // memory, and its id is deleted from the database.
        val iterator = experimentsMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // The id removed from the database comes from the enum key, not from the cached
            // experiment object.
            if (entry.value.experimentLevel == experimentLevelTypeNumber && !allValidExperimentTypesFromServer.contains(entry.key)) {
                invalidExperimentIdsToRemove.add(entry.key.experimentId)
                iterator.remove() //remove the experiment from local cache
            }
        }

        //update the data base with no-longer valid experiments and with new/updated experiments
        DBProvider.getInstance().getExperimentDao().updateExperiments(dbModelsToAddOrUpdate, invalidExperimentIdsToRemove)
    }

    @WorkerThread
    fun loadExperimentsFromStorage() {
        // Unlocked fast path; the flag is checked again inside the lock so only one thread reads
        // the database.
        if (loadedFromStorage) {
            return
        }

        synchronized(lock) {
            if (!loadedFromStorage) {
                // Clearing first leaves the cache holding only what the stored rows produce.
                experimentsMap.clear()

                val experimentsDao = DBProvider.getInstance().getExperimentDao()
                val allStoredExperiments = experimentsDao.getAll()
                val invalidExperimentIds = HashSet<Long>()
                for (dbModel in allStoredExperiments) {
                    // Rows whose experimentId maps to no known type are collected by dbId and
                    // deleted after the loop.
                    val experimentType = ExperimentType.createFromExperimentId(dbModel.experimentId)
                    if (experimentType == null) {
                        invalidExperimentIds.add(dbModel.dbId)
                    } else {
                        try {
                            // Each row is parsed into its type's own class, then version and tag
                            // are taken from the row's columns rather than the JSON; a row that
                            // fails to parse is logged and skipped but stays in the database.
                            val experiment = Gson().fromJson(dbModel.experimentJson, experimentType.experimentClass)
                            experiment.version = dbModel.experimentVersion
                            experiment.tag = dbModel.tag
                            experimentsMap[experimentType] = experiment
                        } catch (e: Exception) {
                            ExceptionLogger.logThrowable(e)
                        }
                    }
                }
                experimentsDao.deleteByDbIds(invalidExperimentIds)
                // Set last, so an exception from the DAO leaves the flag false and a later call
                // tries again.
                loadedFromStorage = true
            }
        }
    }

    /**
     * @param experimentLevel Global or User experiments
     * @return null if no load operation was invoked, true/false represents whether data load succeeded or not
     */
    @WorkerThread
    fun loadFromServer(experimentLevel: ExperimentLevel): Boolean? {
        // The nested synchronized block in loadExperimentsFromStorage uses this same lock, which
        // the thread may re-enter.
        synchronized(lock) {
            if (!loadedFromStorage) {
                loadExperimentsFromStorage()
            }

            val lastTimeOfFetchingExperiments = PrefsStore.lastTimeOfFetchingExperiments
            // With no recorded fetch time the interval becomes 0, though that case already passes
            // the check below on its own.
            val intervalForFetchingExperiments: Long =
                if (lastTimeOfFetchingExperiments == null) 0 else ConfigsRemoteFile.intervalForFetchingExperiments
            val currentTime = System.currentTimeMillis()
            // USER fetches are throttled: with the last fetch at 1,000,000, an interval of
            // 3,600,000 and the current time at 2,000,000, the difference of 1,000,000 is not
            // greater than the interval, so no request is made and null is returned.
            if (experimentLevel == ExperimentLevel.GLOBAL ||  //if it's a global experiment, we don't have to restrict how often we query it
                lastTimeOfFetchingExperiments == null || currentTime - lastTimeOfFetchingExperiments > intervalForFetchingExperiments
            ) {
                val smartCloudServiceWebservice = EntryPointAccess.getEntryPoint(App.getInstance()).smartCloudServiceWebservice()
                val experimentsServiceWebService = smartCloudServiceWebservice.experimentsServiceWebService

                try {
                    // The request lists every cached experiment of both levels, not only those of
                    // the requested level.
                    val currentExperiments = ArrayList<DCCurrentExperiment>(experimentsMap.size)
                    for (experiment in experimentsMap.values) {
                        val currentExperiment = DCCurrentExperiment()
                        currentExperiment.mId = experiment.experimentId
                        currentExperiment.mTag = experiment.tag
                        currentExperiment.variantId = experiment.variant.variantId
                        currentExperiment.version = experiment.version
                        currentExperiments.add(currentExperiment)
                    }

                    val response = experimentsServiceWebService.getExperiments(
                        DCGetExperimentsRequest(
                            experimentLevel.typeNumber, currentExperiments
                        )
                    )
                    updateExperimentsFromServer(response.experiments, experimentLevel)
                    // A single fetch time is shared by both levels, so a GLOBAL fetch also delays
                    // the next USER fetch.
                    PrefsStore.lastTimeOfFetchingExperiments = System.currentTimeMillis()

                    return true
                } catch (ignored: Exception) {
                    ExceptionLogger.logThrowable(ignored)
                    return false
                }
            }
        }

        // Reached only when a USER fetch is skipped by the interval check.
        return null
    }

    /**
     * typeNumber is the level value sent in the request, stored with each row, and compared
     * against each experiment's experimentLevel.
     */
    enum class ExperimentLevel(val typeNumber: Int) {
        GLOBAL(1), USER(2)
    }

    /**
     * Initialized with the object itself, so it exists before any of the functions above can run.
     */
    private val lock = Any()
}
