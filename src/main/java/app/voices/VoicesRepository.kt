/*
 * Reads AI voice audio for user quotes from disk and keeps the disk copies in step with a remote
 * source. loadVoice only reads the disk copy for a voice, which defaults to the voice chosen in
 * settings. syncVoices selects the quotes that have no readable disk copy and downloads each one.
 * When a download fails, it asks the remote side to generate and register the voice. Successful
 * downloads are saved to disk, and each outcome is logged.
 */
package app.voices

import app.logging.AppLogger
import app.logging.LogEntries
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import com.velmerel.voices.datasource.DiskVoicesDatasource
import com.velmerel.voices.datasource.RemoteVoicesDatasource
import java.io.InputStream

/**
 * The default datasources come from the service locator, so construction throws if either is not
 * registered.
 */
class VoicesRepository(
    private val diskDatasource: DiskVoicesDatasource =
        ServiceLocator.dependencies()[DiskVoicesDatasource::class]?.value as DiskVoicesDatasource,
    private val remoteDatasource: RemoteVoicesDatasource =
        ServiceLocator.dependencies()[RemoteVoicesDatasource::class]?.value as RemoteVoicesDatasource,
    private val settingsManager: SettingsManager = SettingsManager,
) {

    suspend fun loadVoice(
        quote: UserQuote,
        voiceName: String = settingsManager.selectedAiVoice
    ): InputStream? {
        return diskDatasource.getVoice(quote.id, voiceName)
    }

    suspend fun syncVoices(
        voiceName: String = settingsManager.selectedAiVoice,
        quotes: Array<UserQuote>
    ) {
        // The voice name "no_voice" ends the sync before any disk or network call.
        if (voiceName == "no_voice") return
        // A quote counts as present only if getVoice returns a stream, which use closes at once; a
        // null result puts the quote in the update list.
        val updateQuotes = quotes
            .filterNot { diskDatasource.getVoice(it.id, voiceName)?.use { true } == true }

        updateQuotes.forEach {
            val result = remoteDatasource.downloadVoice(it.id)
            // A failed download asks the remote side to generate the voice
            if (result.exceptionOrNull() != null) {
                remoteDatasource.generateVoice(
                    voiceName = voiceName,
                    quoteId = it.id,
                    voiceText = it.quote
                )?.let { response ->
                    remoteDatasource.updateVoice(
                        quoteId = it.id,
                        url = response.url
                    ).getOrThrow()
                }
            }
            // mapCatching keeps a download failure, or turns a throwing save into a failure. A
            // quote whose download failed is therefore logged as failed even after generation was
            // requested.
            val saved = result.mapCatching { stream ->
                diskDatasource.saveVoice(
                    quoteId = it.id,
                    voiceId = voiceName,
                    voiceRaw = stream
                )
            }
            AppLogger.log(LogEntries.fromResult(saved))
        }
    }

    companion object
}
