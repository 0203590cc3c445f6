package app.backup.config;

import java.util.List;

import transfer2.SyncUseCase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ItemsModule implements Factory {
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
        return (List) Preconditions.checkNotNullFromProvides(
                PacketParsers.PacketParserFactory.createParserList(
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
