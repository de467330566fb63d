package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.mirotra.customer.core.homescreen.network.dto.HomeScreenListDto;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home screen's tiles as the list view model arranges them. */
public class HomeScreenTest extends HomeScreens {

    @Test
    public void tilesAreDeduplicatedMergedAndArranged() throws Exception {
        signIn();
        int[] sent = {9, 9, 9, 9, 9, 4, 5, 2, 6, 3, 1};
        JsonArray containers = new JsonArray();
        for (int type : sent) {
            containers.add(container(type).deepCopy());
        }
        seed().add("containers", containers);
        start(() -> listViewModel().getHomeScreenListLive().getValue() != null);
        List<Integer> types = new ArrayList<>();
        for (HomeScreenListDto dto : listViewModel().getHomeScreenListLive().getValue()) {
            types.add(dto.containerType);
        }
        // news, new+popular, login, main store, points, small QR, categories
        assertEquals(List.of(9, 102, 103, 5, 1, 101, 6), types);
    }

    /** A tablet is the tenant's own device: the home screen is named after the tenant's region. */
    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletNamesTheTenantRegion() throws Exception {
        start(() -> "Almaty".equals(listViewModel().getStoreNameLive().getValue()));
    }
}
