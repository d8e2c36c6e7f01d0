package com.jalderio.amld;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Collects the "UnitySendMessage GameEnter METHOD PAYLOAD" lines the Unity stand-in prints. */
public class UnityMessages extends ExternalResource {
    private PrintStream original;
    private ByteArrayOutputStream out;

    @Override
    protected void before() {
        original = System.out;
        out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
    }

    @Override
    protected void after() {
        System.setOut(original);
    }

    /** The payloads sent to the Unity method, in order. */
    public List<String> payloads(String method) {
        List<String> found = new ArrayList<>();
        String prefix = "UnitySendMessage GameEnter " + method + " ";
        for (String line : out.toString().split("\n")) {
            if (line.startsWith(prefix)) found.add(line.substring(prefix.length()));
        }
        return found;
    }
}
