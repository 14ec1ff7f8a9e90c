/*
 * Renders PlantUML text to SVG and checks the success flag in two places: the ValueHolder passed
 * in and the static last-error state. It also checks that relations inside a class body belong to
 * that class even when the opening brace sits on the next line.
 */
package com.lanbevan.javadoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbevan.gui.ValueHolder;

import org.junit.jupiter.api.Test;

class PlantUmlTest {
    @Test
    void sequenceTextBecomesSvg() {
        // The holder starts with the opposite of the expected result, so the assertion proves
        // processPlantUml wrote it.
        ValueHolder ok = new ValueHolder(false);
        String svg = PlantUml.processPlantUml("@startuml\nA -> B : run\nB --> A : done\n@enduml\n", false, ok);
        assertTrue(svg.contains("<svg"));
        assertTrue(svg.contains("run"));
        assertEquals(true, ok.getValue());
        assertFalse(PlantUml.isLastProcessError());
    }

    @Test
    void textThatIsNoDiagramIsReportedAsError() {
        ValueHolder ok = new ValueHolder(true);
        PlantUml.processPlantUml("@startuml\nthis is no diagram at all\n@enduml\n", false, ok);
        assertEquals(false, ok.getValue());
        assertTrue(PlantUml.isLastProcessError());
    }

    @Test
    void relationsInAClassBodyStayWithTheirClassWhenTheBraceIsOnTheNextLine() {
        ValueHolder ok = new ValueHolder(false);
        // A's brace is on its own line and C's is on the header line, and both bodies must link to
        // the class they belong to.
        String svg = PlantUml.processPlantUml("@startuml\nclass A\n{\n  -->: B\n}\nclass C {\n  -->: D\n}\n@enduml\n", false, ok);
        assertTrue(svg.contains("id=\"link_A_B\""));
        assertTrue(svg.contains("id=\"link_C_D\""));
    }
}
