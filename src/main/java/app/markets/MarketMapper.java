/*
 * Turns a MarketResponse into a MarketItem for the loaded market list. The one-argument toModel
 * builds an item flagged true with no rows. The four-argument toModel converts the header with one
 * function and each row of each item with another, placing the header row first. Every body row is
 * numbered after the header. Each row's cell conversion also gets an id from the shared builder,
 * with the item and row indices set.
 */
package app.markets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.ui.model.ListItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pm.tech.block.subs.sports.market.row.data.MarketResponse;
import kotlinx.collections.immutable.ExtensionsKt;

public abstract class MarketMapper {
    public static final MarketsContract.ViewState.MarketListState.Loaded.MarketItem toModel(MarketResponse thịTrường) {
        return createEmptyModel(thịTrường);
    }

    public static final MarketsContract.ViewState.MarketListState.Loaded.MarketItem toModel(
            MarketResponse thịTrường,
            Function1 chuyểnĐổiHeader,
            Function2 chuyểnĐổiÔ,
            ListItem.Outcome.Id.Builder idBuilder) {
        return buildModel(thịTrường, chuyểnĐổiHeader, chuyểnĐổiÔ, idBuilder);
    }

    /**
     * Copies id, translation and boosted flag; the fourth argument is true and the row list empty,
     * whereas buildModel passes false and fills the rows.
     */
    private static final MarketsContract.ViewState.MarketListState.Loaded.MarketItem createEmptyModel(MarketResponse thịTrường) {
        return new MarketsContract.ViewState.MarketListState.Loaded.MarketItem(
                thịTrường.getId(),
                thịTrường.getTranslation(),
                thịTrường.isBoosted(),
                true,
                ExtensionsKt.persistentListOf());
    }

    private static final MarketsContract.ViewState.MarketListState.Loaded.MarketItem buildModel(
            MarketResponse thịTrường,
            Function1 chuyểnĐổiHeader,
            Function2 chuyểnĐổiÔ,
            ListItem.Outcome.Id.Builder idBuilder) {
        List danhSáchHeader;
        // An empty header contributes no row, so the body rows then start from index 0 instead of
        // 1.
        if (thịTrường.getHeader().isEmpty()) {
            danhSáchHeader = CollectionsKt.emptyList();
        } else {
            danhSáchHeader = CollectionsKt.listOf(
                    new MarketsContract.ViewState.MarketListState.Loaded.MarketItem.MarketRow(
                            0,
                            ExtensionsKt.toImmutableList((Iterable) chuyểnĐổiHeader.invoke(thịTrường.getHeader()))));
        }
        // Offset for body row indices: 1 when a header row was added, otherwise 0.
        int chỉSốBắtĐầu = danhSáchHeader.size();
        Iterable danhSáchItem = thịTrường.getItems();
        ArrayList danhSáchRow = new ArrayList();
        int chỉSốItem = 0;
        // chỉSốItem counts items rather than rows and feeds setMarketItemIndex; the negative check
        // throws once the int counter overflows past Integer.MAX_VALUE.
        for (Object item : danhSáchItem) {
            int bước = chỉSốItem + 1;
            if (chỉSốItem < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Iterable danhSáchRowCủaItem = ((MarketResponse.Item) item).getRows();
            Collection rowModels = new ArrayList(CollectionsKt.collectionSizeOrDefault(danhSáchRowCủaItem, 10));
            int chỉSốRow = 0;
            for (Object row : danhSáchRowCủaItem) {
                int bướcRow = chỉSốRow + 1;
                if (chỉSốRow < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                MarketResponse.Item.Row marketRow = (MarketResponse.Item.Row) row;
                // The index is the offset plus the row's position inside its own item, and
                // chỉSốRow restarts at 0 for every item, so rows of different items can share an
                // index; with a header and two items of two rows each, the indices are 1, 2, 1, 2.
                // The id passed along is whatever setRowIndex returns after setMarketItemIndex on
                // the shared idBuilder.
                rowModels.add(new MarketsContract.ViewState.MarketListState.Loaded.MarketItem.MarketRow(
                        chỉSốBắtĐầu + chỉSốRow,
                        ExtensionsKt.toImmutableList(
                                (Iterable) chuyểnĐổiÔ.invoke(
                                        marketRow,
                                        idBuilder.setMarketItemIndex(chỉSốItem).setRowIndex(chỉSốRow)))));
                chỉSốRow = bướcRow;
            }
            CollectionsKt.addAll(danhSáchRow, rowModels);
            chỉSốItem = bước;
        }
        // Header row first, then all body rows in item order; the fourth argument false marks this
        // as the filled form, unlike createEmptyModel.
        return new MarketsContract.ViewState.MarketListState.Loaded.MarketItem(
                thịTrường.getId(),
                thịTrường.getTranslation(),
                thịTrường.isBoosted(),
                false,
                ExtensionsKt.toImmutableList(CollectionsKt.plus(danhSáchHeader, danhSáchRow)));
    }
}
