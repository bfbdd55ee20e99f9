/*
 * Tests Parse_SBML, which reads a model file path from standard input and writes a sectioned
 * report to SBMLComponents.txt in the parent of its working directory. One test runs main on a
 * resource model and checks that every section header appears once and in order, along with sample
 * entries. Other tests build models in memory with JSBML and call single section writers through
 * the Section interface. Those writers share the static CollectData buffer, so it is cleared
 * before each call. The last test starts a separate JVM so that a second model gets a fresh
 * process.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sbml.jsbml.Event;
import org.sbml.jsbml.KineticLaw;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SpeciesReference;

public class Parse_SBMLTest
{
	/**
	 * Headers in the order the report must show them; they are matched character for character
	 * against the written text.
	 */
	static final String[] HEADERS = {"***Model Definition---", "***Function Information---", "***Unit Definitions---",
		"***Compartment Definitions---", "***Species Definitions---", "***Parameters Definitions---", "***Iniatial Assignments---",
		"***Rules---", "***Constraints---", "***Reactions---", "***Event Definitions---"};

	/**
	 * Lets any static section writer of Parse_SBML be passed as a method reference, so one helper
	 * can run each of them on a model.
	 */
	interface Section { String write(Model model) throws Exception; }

	// Runs one section method as main does: on an emptied buffer.
	static String section(Section method, Model model) throws Exception{
		Parse_SBML.CollectData = "";
		return method.write(model);
	}

	/**
	 * Creates reaction r with reversible and fast set and an empty kinetic law, so local
	 * parameters can be added while the law has no math.
	 */
	static Reaction reaction(Model model){
		Reaction reaction = model.createReaction("r");
		reaction.setReversible(false);
		reaction.setFast(false);
		reaction.createKineticLaw();
		return reaction;
	}

	/**
	 * Marks every reference constant, which is why the expected constant lines read true for each
	 * entry.
	 */
	static void species(SpeciesReference reference, String species, double stoichiometry){
		reference.setSpecies(species);
		reference.setStoichiometry(stoichiometry);
		reference.setConstant(true);
	}

	@Test
	void mainWritesEverySectionOnceAndInOrder() throws Exception{
		// The path is resolved from the working directory and sent as one line of standard input,
		// which is where main reads the model path.
		String path = new File("../../src/test/resources/all_lists.xml").getCanonicalPath();
		System.setIn(new ByteArrayInputStream((path + "\n").getBytes()));
		// The buffer as a new process has it, whatever test ran before.
		Parse_SBML.CollectData = "";
		Parse_SBML.main(new String[0]);

		// main writes the report one directory above its working directory.
		String report = Files.readString(Path.of("../SBMLComponents.txt"));
		// Starting at -1 lets a header found at index 0 pass the first check.
		int last = -1;
		for(String header : HEADERS){
			int at = report.indexOf(header);
			// Each header must occur after the one before it, which proves the order of all eleven
			// headers.
			assertTrue(at > last, header);
			// The first and last positions match only when the header occurs exactly once.
			assertEquals(at, report.lastIndexOf(header), header + " written once");
			last = at;
		}
		assertTrue(report.contains("ID = twice\n"));
		assertTrue(report.contains("ID = per_second\nVal = s^(-1)\nKind = SECOND\n"));
		assertTrue(report.contains("ID = cell\n"));
		assertTrue(report.contains("Symbol = p\nMath : twice(k1)\n"));
		assertTrue(report.contains("Math : A >= 0\n"));
		assertTrue(report.contains("Reactants: 2 = A, B\nReac Stoichiometry = 1.0, 2.0\nR-Constant = true, true\n"
			+ "Products: 1 = C\nProd Stoichiometry = 1.0\nP-Constant = true\n"
			+ "Modifiers:1 = modifierSpeciesReference [ species=\"E\"]\n"
			+ "Local Parameters: 1 = localParameter [ id=\"kb\" value=\"0.5\"]\nLocal Parameter Values = 0.5\n"));
		// A reaction with no kinetic law has no local parameters and no math.
		assertTrue(report.contains("P-Constant = true\nModifiers:0 = \nLocal Parameters: 0 = \nLocal Parameter Values = \nMath = null\n"));
		// The events section must close the report, followed by one blank line.
		assertTrue(report.endsWith("Assignment: eventAssignment [ variable=\"A\"]\n---End of Events Definition---\n\n"));
	}

	@Test
	void severalItemsAreJoinedWithCommas() throws Exception{
		Model model = new SBMLDocument(3, 1).createModel("m");
		Reaction reaction = reaction(model);
		species(reaction.createReactant(), "A", 1);
		species(reaction.createReactant(), "B", 2);
		species(reaction.createProduct(), "C", 3);
		species(reaction.createProduct(), "D", 4);
		reaction.createModifier().setSpecies("E");
		reaction.createModifier().setSpecies("F");
		KineticLaw law = reaction.getKineticLaw();
		law.createLocalParameter("k1").setValue(1);
		law.createLocalParameter("k2").setValue(2);
		Event event = model.createEvent("e");
		// Level 3 requires a trigger with both of its flags set.
		event.createTrigger(false, true);
		event.createEventAssignment().setVariable("A");
		event.createEventAssignment().setVariable("B");

		// Local parameters print their own text form (value="1"), while the values line prints
		// doubles (1.0).
		assertTrue(section(Parse_SBML::ReactionsDefinition, model).contains(
			"Reactants: 2 = A, B\nReac Stoichiometry = 1.0, 2.0\nR-Constant = true, true\n"
			+ "Products: 2 = C, D\nProd Stoichiometry = 3.0, 4.0\nP-Constant = true, true\n"
			+ "Modifiers:2 = modifierSpeciesReference [ species=\"E\"], modifierSpeciesReference [ species=\"F\"]\n"
			+ "Local Parameters: 2 = localParameter [ id=\"k1\" value=\"1\"], localParameter [ id=\"k2\" value=\"2\"]\n"
			+ "Local Parameter Values = 1.0, 2.0\n"));
		assertTrue(section(Parse_SBML::EventsDefinition, model).contains(
			"Assignment: eventAssignment [ variable=\"A\"], eventAssignment [ variable=\"B\"]\n"));
	}

	@Test
	void emptyListsStillCloseTheirLines() throws Exception{
		Model model = new SBMLDocument(3, 1).createModel("m");
		reaction(model);

		// With zero items, each line still ends after "= ", so the next label starts on a line of
		// its own.
		assertTrue(section(Parse_SBML::ReactionsDefinition, model).contains(
			"Reactants: 0 = \nReac Stoichiometry = \nR-Constant = \n"
			+ "Products: 0 = \nProd Stoichiometry = \nP-Constant = \n"
			+ "Modifiers:0 = \nLocal Parameters: 0 = \nLocal Parameter Values = \nMath = "));
	}

	@Test
	void onlyRateAndAssignmentRulesShowTheirVariable() throws Exception{
		Model model = new SBMLDocument(3, 1).createModel("m");
		model.createRateRule().setVariable("x");
		model.createAssignmentRule().setVariable("y");
		model.createAlgebraicRule();

		// Rule blocks are separated by blank lines and follow creation order: rate, assignment,
		// algebraic.
		String[] rules = section(Parse_SBML::RulesDefinition, model).split("\n\n");
		assertTrue(rules[0].contains("RuleType = rateRule\n") && rules[0].contains("RuleVariable = x\n"));
		assertTrue(rules[1].contains("RuleType = assignmentRule\n") && rules[1].contains("RuleVariable = y\n"));
		assertTrue(rules[2].startsWith("RuleType = algebraicRule\n"));
		assertFalse(rules[2].contains("RuleVariable"));
	}

	// Parse_SBML keeps its results in static fields and runs once a process, so a second model
	// goes through main in a process of its own.
	@Test
	void missingListsLeaveOnlyTheirBlankLine(@TempDir Path dir) throws Exception{
		// A model with only a compartment list, so every other section has nothing to write.
		Path model = dir.resolve("compartment_only.xml");
		Files.writeString(model, "<sbml xmlns=\"http://www.sbml.org/sbml/level3/version1/core\" level=\"3\" version=\"1\">"
			+ "<model id=\"m\"><listOfCompartments><compartment id=\"cell\" constant=\"true\"/></listOfCompartments></model></sbml>");
		Path run = Files.createDirectory(dir.resolve("run"));
		// Uses the same java binary and class path as the test. Because the working directory is
		// run, the report lands in dir.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "Parse_SBML").directory(run.toFile()).redirectErrorStream(true).start();
		process.getOutputStream().write((model + "\n").getBytes());
		// Closing standard input after the path ends the input that main reads.
		process.getOutputStream().close();
		String output = new String(process.getInputStream().readAllBytes());
		// On a nonzero exit, the merged stdout and stderr become the failure message.
		assertEquals(0, process.waitFor(), output);

		String report = Files.readString(dir.resolve("SBMLComponents.txt"));
		// The function and unit lists are missing, so each adds one newline between the model
		// section and the compartment header.
		assertTrue(report.contains("---End of Model Definition---\n\n" + "\n" + "\n" + "***Compartment Definitions---"));
		// Seven sections follow compartments (species, parameters, initial assignments, rules,
		// constraints, reactions and events), and each adds one newline.
		assertTrue(report.endsWith("---End of Compartment Definition---\n\n" + "\n".repeat(7)));
	}
}
