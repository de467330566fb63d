/*
 * Loads the home screen's containers from the API on the IO dispatcher and returns them in display
 * order. The request includes region and main store only when the session has both. The response's
 * results then go through arrangeContainers, which keeps the first container of each type, merges
 * new and popular items into one combined container, places points directly before the small QR
 * container, and inserts a login container. As a side effect, the card number of a QR container is
 * saved in shared preferences.
 */
package com.mirotra.customer.core.homescreen.dataSources

import android.content.SharedPreferences
import android.text.TextUtils
import com.mirotra.customer.core.auth.AppAccount
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.common.helpers.AppPreferences
import com.mirotra.customer.core.common.network.misc.JsonUtils
import com.mirotra.customer.core.homescreen.network.HomeScreenApi
import com.mirotra.customer.core.homescreen.network.dto.ContentPointsQRDto
import com.mirotra.customer.core.homescreen.network.dto.HomeScreenListDto
import homescreen.HomeScreenContainerType.TYPE_LOGIN
import homescreen.HomeScreenContainerType.TYPE_NEW_AND_POP_ITEMS
import homescreen.HomeScreenContainerType.TYPE_NEW_ITEM
import homescreen.HomeScreenContainerType.TYPE_POINTS
import homescreen.HomeScreenContainerType.TYPE_POPULAR_ITEMS
import homescreen.HomeScreenContainerType.TYPE_QR
import homescreen.HomeScreenContainerType.TYPE_SMALL_QR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

class HomeScreenRepository(private val homeScreenApi: HomeScreenApi) {

    /**
     * Read through a getter, so the preferences are fetched from AppPreferences on every access
     * rather than held by the repository.
     */
    private val preferences: SharedPreferences
        get() = AppPreferences.getSharedPreferences()

    /**
     * A failed response or a null body is passed on as an empty list, so the caller still gets a
     * list holding only the login container. Any exception, including one thrown while arranging,
     * is rethrown with a "Network error" message and the original as cause.
     */
    suspend fun fetchHomeScreenData(): List<HomeScreenListDto> = withContext(Dispatchers.IO) {
        try {
            val noItems = emptyList<HomeScreenListDto>()
            val session = Application.getInstance().session
            val mainStoreId = session.currentMainStoreId
            val regionId = session.currentRegionId

            // Both ids must be non-empty for the region and store call; if either is missing, the
            // call with only the token is used.
            val response = if (!TextUtils.isEmpty(mainStoreId) && !TextUtils.isEmpty(regionId)) {
                homeScreenApi.getHomeScreen(regionId, mainStoreId, AppAccount.getToken()).execute()
            } else {
                homeScreenApi.getHomeScreen(AppAccount.getToken()).execute()
            }

            if (response.isSuccessful && response.body() != null) {
                val inner = response.body()?.result
                arrangeContainers(inner?.results ?: noItems)
            } else {
                arrangeContainers(noItems)
            }
        } catch (e: Exception) {
            throw Exception("Network error: ${e.message}", e)
        }
    }


    /**
     * Builds a new list in input order and then rearranges it in three passes: merge, points and
     * small QR, then login. All three passes depend on the positions and types recorded in the
     * first loop.
     */
    private fun arrangeContainers(containers: List<HomeScreenListDto>): List<HomeScreenListDto> {
        val list = ArrayList<HomeScreenListDto>()
        val containerTypeSet: MutableSet<Int?> = LinkedHashSet()
        var newItemContainerPosition: Int? = null
        var popularItemsContainerPosition: Int? = null
        var hasPoints = false
        var hasSmallQr = false

        for (i in containers.indices) {
            val dto: HomeScreenListDto = containers[i]
            // Only the first container of each type is kept. Because the set holds Int?, a second
            // container with a null type is also skipped.
            if (containerTypeSet.contains(dto.containerType)) continue

            containerTypeSet.add(dto.containerType)
            val type = dto.containerType
            if (type == TYPE_NEW_ITEM.containerId) {
                // Positions are indices into list, where the dto is added below.
                newItemContainerPosition = list.size
            } else if (type == TYPE_POPULAR_ITEMS.containerId) {
                popularItemsContainerPosition = list.size
            } else if (type == TYPE_POINTS.containerId) {
                hasPoints = true
            } else if (type == TYPE_QR.containerId) {
                val qrDto = JsonUtils.fromJson(
                    dto.content.toString(), ContentPointsQRDto::class.java
                )
                // Each QR container kept by the loop overwrites the saved card_id with its cardNo.
                preferences.edit().putString(
                    "card_id", qrDto.cardNo
                ).apply()
                if (qrDto.size == 1) {
                    // This mutates the dto that is still held in containers, so the later search of
                    // containers for the small QR type finds it.
                    dto.containerType = TYPE_SMALL_QR.containerId
                    hasSmallQr = true
                }
            }
            list.add(dto)
        }

        // Replace separate new and popular item containers with one combined container
        if (newItemContainerPosition != null && popularItemsContainerPosition != null) {
            // Example: new items at index 1 and popular at index 3. The combined container is
            // inserted at 1, which shifts the originals to 2 and 4, and removeAll then drops both,
            // leaving the combined container at 1.
            val minPosition: Int =
                min(newItemContainerPosition, popularItemsContainerPosition)

            val newAndPopDto = HomeScreenListDto()
            newAndPopDto.containerType = TYPE_NEW_AND_POP_ITEMS.containerId

            val orderedContent: Map<Int, Any?>
            // mapOf keeps insertion order, so the combined content lists the two sections in the
            // order they appeared in the list.
            if (newItemContainerPosition < popularItemsContainerPosition) {
                orderedContent = mapOf(
                        TYPE_NEW_ITEM.containerId to list[newItemContainerPosition].content,
                        TYPE_POPULAR_ITEMS.containerId to list[popularItemsContainerPosition].content
                    )
            } else {
                orderedContent = mapOf(
                        TYPE_POPULAR_ITEMS.containerId to list[popularItemsContainerPosition].content,
                        TYPE_NEW_ITEM.containerId to list[newItemContainerPosition].content
                    )
            }
            newAndPopDto.content = orderedContent
            list.add(minPosition, newAndPopDto)

            list.removeAll { value ->
                value.containerType == TYPE_NEW_ITEM.containerId
                        || value.containerType == TYPE_POPULAR_ITEMS.containerId
            }
        }

        // Place the points container directly followed by the small QR container
        if (hasPoints && hasSmallQr) {
            val smallQrDto = HomeScreenListDto()
            smallQrDto.containerType = TYPE_SMALL_QR.containerId
            // Takes the content of the QR dto that the loop retyped to small QR inside containers.
            smallQrDto.content = containers
                .firstOrNull { dto: HomeScreenListDto -> dto.containerType == TYPE_SMALL_QR.containerId }
                ?.content

            val pointsIndex = list.indexOfFirst { dto: HomeScreenListDto ->
                dto.containerType == TYPE_POINTS.containerId
            }

            val smallQrIndex = list.indexOfFirst { dto: HomeScreenListDto ->
                dto.containerType == TYPE_SMALL_QR.containerId
            }

            if (pointsIndex != -1 && smallQrIndex != -1) {
                // Example: [points, A, smallQr] gives minPos 0. Removing both leaves [A], and the
                // two inserts make it [points, smallQr, A].
                val minPos = min(pointsIndex, smallQrIndex)
                list.removeAll { dto: HomeScreenListDto ->
                    dto.containerType == TYPE_POINTS.containerId
                            || dto.containerType == TYPE_SMALL_QR.containerId
                }

                // The points dto is taken from containers, which holds the same object that was in
                // list.
                val pointsDto = containers.firstOrNull { dto: HomeScreenListDto -> dto.containerType == TYPE_POINTS.containerId }
                if (pointsDto != null) {
                    list.add(minPos, pointsDto)
                }

                list.add(minPos + 1, smallQrDto)
            }
        }

        val loginDto = HomeScreenListDto()
        loginDto.containerType = TYPE_LOGIN.containerId
        val size = list.size
        // Example: with 5 containers the login goes to index 2, with 1 it goes to index 1, and
        // with an empty list it becomes the only item.
        val targetIndex = if (size >= 2) 2 else if (size == 1) 1 else 0

        list.add(targetIndex, loginDto)

        return list
    }

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_DONE = 2
    }
}
