package com.belderex.textcraft.app;

import com.belderex.testutils.PlayTestBase;
import com.belderex.timecraft.TextCraft;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MenusAndPersistenceTest extends PlayTestBase {

    private TypingUi start() {
        TypingUi ui = new TypingUi();
        TextCraftAppController controller = new TextCraftAppController(TextCraft.getGameFromEpisode(1));
        controller.setUi(ui);
        ui.setInputListener(controller);
        controller.play();
        return ui;
    }

    @Test
    void startShowsTitleArtAndANamedCampaignStartsTheGameInItsFolder() throws IOException {
        TypingUi ui = start();
        assertTrue(ui.text().contains("TextCraft: Alpha Island v1.04 (c) Jordan Reed 2017"));
        assertTrue(ui.text().strip().endsWith("-- Enter a name for your campaign --"), ui.text());
        ui.type("alice");
        ui.await("(press enter to continue)");
        try (Stream<Path> files = Files.walk(home.resolve("TextCraft"))) {
            assertTrue(files.anyMatch(path -> Files.isDirectory(path) && path.endsWith("alice")));
        }
    }
}
