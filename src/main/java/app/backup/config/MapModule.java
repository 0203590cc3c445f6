package app.backup.config;

import app.upload.Processor;

import java.util.Map;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapModule implements Factory {
    /**
     * Fifteen processors are taken here, with none for video, unlike ItemsModule. Because all
     * share one type, a reordered argument compiles silently, so keep SenderRegistry's order.
     */
    public static Map provideMap(
            Processor audioProcessor,
            Processor mediaProcessor,
            Processor eventProcessor,
            Processor callLogProcessor,
            Processor fileProcessor,
            Processor wifiProcessor,
            Processor pinProcessor,
            Processor networkProcessor,
            Processor clutterProcessor,
            Processor recentProcessor,
            Processor textProcessor,
            Processor contactProcessor,
            Processor photoProcessor,
            Processor appProcessor,
            Processor documentProcessor

    ) {
        return (Map) Preconditions.checkNotNullFromProvides(
                SenderRegistry.instance.provideMap(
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
                    documentProcessor
                )
        );
    }
}
