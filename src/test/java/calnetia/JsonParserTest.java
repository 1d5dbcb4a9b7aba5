package calnetia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The recognizer's result text: first candidate of each word; bad text gives nothing. */
public class JsonParserTest {

    @Test
    public void joinsFirstCandidatesAndDropsBadText() {
        assertEquals("good morning", JsonParser.parseIatResult(
                "{\"ws\":[{\"cw\":[{\"w\":\"good\"},{\"w\":\"could\"}]},{\"cw\":[{\"w\":\" \"}]},{\"cw\":[{\"w\":\"morning\"}]}]}"));
        assertEquals("", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[]}]}"));
        assertEquals("", JsonParser.parseIatResult("not json"));
    }
}
