package app.backup.config;

import java.util.List;

import transfer2.SyncUseCase;

import ed0.d_2;
import ed0.e_2;

public abstract class ItemsModule implements e_2 {
    /**
     * All sixteen arguments share one type, so swapping any two still compiles. Keep them in
     * ItemsProvider's parameter order.
     */
    public static List provideItems(
        SyncUseCase audioProcessor,
        SyncUseCase mediaProcessor,
        SyncUseCase eventProcessor,
        SyncUseCase callLogProcessor,
        SyncUseCase fileProcessor,
        SyncUseCase wifiProcessor,
        SyncUseCase pinProcessor,
        SyncUseCase networkProcessor,
        SyncUseCase clutterProcessor,
        SyncUseCase recentProcessor,
        SyncUseCase textProcessor,
        SyncUseCase contactProcessor,
        SyncUseCase photoProcessor,
        SyncUseCase appProcessor,
        SyncUseCase documentProcessor,
        SyncUseCase videoProcessor
    ) {
        return (List) d_2.e(
                ItemsProvider.instance.provideItems(
                    audioProcessor,
                    mediaProcessor,
                    eventProcessor,
                    callLogProcessor,
                    fileProcessor,
                    wifiProcessor,
                    pinProcessor,
                    networkProcessor,
                    clutterProcessor,
                    recentProcessor,
                    textProcessor,
                    contactProcessor,
                    photoProcessor,
                    appProcessor,
                    documentProcessor,
                    videoProcessor
                )
            );
    }
}
