/*
 * Reads an SBML file path from standard input, parses the file with JSBML and turns the model into
 * a plain-text report that is written to SBMLComponents.txt one directory above the working
 * directory. All state is static: every section method appends text to the shared CollectData
 * field through the CollectData method and returns the whole field. main clears that field after
 * each section so no section repeats another. ModelDefinition must run first, because it sets the
 * boolean flags that decide which later sections main builds. The sections are then joined in a
 * fixed order and written in one call.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

import org.sbml.jsbml.ExplicitRule;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLReader;

public class Parse_SBML 
{
	/**
	 * Path as typed by the user; a relative path is resolved by File against the process working
	 * directory.
	 */
	public static String SBMLFile;
	public static String line;
	public static String SBML_Comp_Model;
	public static String[] modelChilds;
	public static String Data=""; 
	public static String SendData="";
	/**
	 * Every section string starts as a single line break, so a section whose list is absent from
	 * the model still adds one empty line to the report.
	 */
	public static String ModelData="\n"; 
	public static String FunctionData="\n";
	public static String UnitData="\n";
	public static String CompData="\n";
	public static String SpData="\n";
	public static String ParamData="\n";
	public static String InitAssignData="\n";
	public static String RulesData="\n";
	public static String ConstraintsData="\n";
	public static String ReactionsData="\n";
	public static String EventsData="\n";
	/**
	 * Running buffer shared by all section methods; it must be empty when a section starts, since
	 * each method returns everything it holds.
	 */
	public static String CollectData="";
	public static String CatData="";
	/**
	 * Line separator appended after every value and header in the report.
	 */
	public static String CL="\n";
	public static String event_delay;
	public static String Rule;
	/**
	 * Flags set only by ModelDefinition; they default to false, so no other section is built
	 * unless ModelDefinition has run first.
	 */
	public static boolean funcdef;
	public static boolean unitdef;
	public static boolean comp;
	public static boolean sp;
	public static boolean param;
	public static boolean initAssign;
	public static boolean rules;
	public static boolean constraints;
	public static boolean reac;
	public static boolean events;

	public static void main(String[] args) throws Exception
	{
		
		//Read file path
		Scanner inputFile = new Scanner(System.in);
		System.out.println("Enter file path: ");
		// nextLine takes the whole input line, so a path containing spaces is kept intact.
		SBMLFile=inputFile.nextLine();
		
		//Read SBML file
		SBMLDocument Doc=SBMLReader.read(new File(SBMLFile));
		
		Model model = Doc.getModel();
	   
		//Collect the data of each component through its definition method, then pass it all to WriteToFile() which writes it to a file
		ModelData=ModelDefinition(model);
	   
		// Clearing is needed because ModelDefinition returned the accumulated text; without it,
		// FunctionData would begin with the whole model section again and the report would repeat
		// it.
		CollectData = "";
	   
		// Each block runs only when ModelDefinition found the matching list; otherwise that
		// section keeps its one-line-break default.
		if(funcdef)
		{
			FunctionData=FunctionDefinition(model);
			CollectData = "";
		}
	   
	   
		if(unitdef)
		{
			UnitData=UnitDefinition(model);
			CollectData = "";
		}
	   
	   
		if(comp){
			CompData=CompDefinition(model);
			CollectData = "";
		}
	   
		if(sp){
			SpData=SpDefinition(model);
			CollectData = "";
		}
	   
		if(param){
			ParamData=ParamDefinition(model);
			CollectData = "";
		}
	   
	   
		if(initAssign){
			InitAssignData=InitAssignDefinition(model);
			CollectData = "";
		}
	   
		if(rules){
			RulesData=RulesDefinition(model);
			CollectData = "";
		}
	   
		if(constraints){
			ConstraintsData=ConstraintsDefinition(model);
			CollectData = "";
		}
	   
		if(reac){
			ReactionsData=ReactionsDefinition(model);
			CollectData = "";
		}
	   
	   
		if(events){
			EventsData=EventsDefinition(model);
			CollectData = "";
		}
	   
		//Writes the collected data to a file
		WriteToFile(ModelData+FunctionData+UnitData+CompData+SpData+ParamData+InitAssignData+RulesData+ConstraintsData+ReactionsData+EventsData);
}


	/**
	 * Writes the model's header attributes, one line per child node and the section footer into
	 * the buffer, then records which component lists the model has set.
	 */
	public static String ModelDefinition (Model model) throws Exception{

		CollectData("***Model Definition---"+CL);
		CollectData("ID = ");
		CollectData(model.getId()+CL);
		CollectData("Name = ");
		CollectData(model.getName()+CL);
		CollectData("Substance Units = ");
		CollectData(model.getSubstanceUnits()+CL);
		CollectData("Time Units = ");
		CollectData(model.getTimeUnits()+CL);
		CollectData("Volume Units = ");
		CollectData(model.getVolumeUnits()+CL);
		CollectData("Area Units = ");
		CollectData(model.getAreaUnits()+CL);
		CollectData("Length Units = ");
		CollectData(model.getLengthUnits()+CL);
		CollectData("Extent Units = ");
		CollectData(model.getExtentUnits()+CL);
		CollectData("Conversion Factor = ");
		CollectData(model.getConversionFactor()+CL);
		CollectData("Model Components:"+CL);

	
		// Each direct child of the model is written through its toString, one per line, giving a
		// quick inventory before the detailed sections.
		for(int i=0;i<model.getChildCount();i++){

			CollectData(model.getChildAt(i).toString()+CL);

		}
		CollectData("---End of Model Definition---"+CL);  
		CollectData(CL);
	
		// The flags are set after the text is built but before returning, so main can test them as
		// soon as this call ends.
		funcdef=model.isSetListOfFunctionDefinitions();
	   
		unitdef=model.isSetListOfUnitDefinitions();
	       
		comp=model.isSetListOfCompartments();
	       
		sp= model.isSetListOfSpecies();
	   
		param=model.isSetListOfParameters();
	       
		initAssign=model.isSetListOfInitialAssignments();
	       
		rules=model.isSetListOfRules();
	       
		constraints=model.isSetListOfConstraints();
	       
		reac=model.isSetListOfReactions();
	       
		events=model.isSetListOfEvents();
		
		return CollectData;
	}

	public static String FunctionDefinition(Model model)throws Exception{

		CollectData("***Function Information---"+CL);
		// The count goes on its own line directly under the header, before the per-entry lines;
		// every later section follows the same layout.
		CollectData(model.getFunctionDefinitionCount()+CL);

		for(int i=0;i<model.getFunctionDefinitionCount();i++){

		
		 
			// The full toString of the definition is written first, followed by its individual
			// fields.
			CollectData(model.getFunctionDefinition(i).toString()+CL);
			CollectData("ID = "+model.getFunctionDefinition(i).getId().toString()+CL);
			CollectData("Name = "+model.getFunctionDefinition(i).getName().toString()+CL);
			CollectData("Math = "+model.getFunctionDefinition(i).getMath().toString()+CL);
			CollectData("No. of Arguments = "+model.getFunctionDefinition(i).getArgumentCount()+CL);

		}

		CollectData("---End of Functions Definition---"+CL);
		CollectData(CL);


		return CollectData;
	}

	public static String UnitDefinition (Model model) throws Exception{
		
		CollectData("***Unit Definitions---"+CL);
		CollectData(model.getUnitDefinitionCount()+CL);

		for(int i=0;i<model.getUnitDefinitionCount();i++){
		
			CollectData("ID = "+model.getUnitDefinition(i).getId().toString()+CL);
			CollectData("Val = "+model.getUnitDefinition(i).toString()+CL);

			// Each unit inside the definition adds one Kind line, in stored order; the
			// definition's Name line comes after all of its kinds.
			for(int j=0;j<model.getUnitDefinition(i).getUnitCount();j++){
			
				CollectData("Kind = "+model.getUnitDefinition(i).getUnit(j).getKind().toString()+CL);

			}
			CollectData("Name = "+model.getUnitDefinition(i).getName().toString()+CL);

		}

		CollectData("---End of Units Definition---"+CL);
		CollectData(CL);

		return CollectData;
	}

	public static String CompDefinition(Model model) throws Exception{
		
		CollectData("***Compartment Definitions---"+CL);
		CollectData(model.getCompartmentCount()+CL);

		for(int i=0;i<model.getCompartmentCount();i++){
			
			// Each compartment adds exactly six lines, with no blank line between compartments,
			// unlike the species and parameter sections.
			CollectData("ID = "+model.getCompartment(i).getId()+CL);
			CollectData("Name = "+model.getCompartment(i).getName()+CL);
			CollectData("Spatial Dimensions = "+model.getCompartment(i).getSpatialDimensions()+CL);
			CollectData("Size = "+model.getCompartment(i).getSize()+CL);
			CollectData("Unit = "+model.getCompartment(i).getUnits()+CL);
			CollectData("Constant = "+model.getCompartment(i).getConstant()+CL);

		}
		CollectData("---End of Compartment Definition---"+CL);
		CollectData(CL);

		return CollectData;
	}

	public static String SpDefinition(Model model) throws Exception{
		
		CollectData("***Species Definitions---"+CL);
		CollectData(Integer.toString(model.getSpeciesCount())+CL);

		for(int i=0;i<model.getSpeciesCount();i++){

			// Each species adds ten attribute lines and then a blank separator line.
			CollectData("ID = "+model.getSpecies(i).getId()+CL);
			CollectData("Name = "+model.getSpecies(i).getName()+CL);
			CollectData("Compartment = "+model.getSpecies(i).getCompartment()+CL);
			CollectData("Initial Amount = "+model.getSpecies(i).getInitialAmount()+CL);
			CollectData("Initial Concentration = "+model.getSpecies(i).getInitialConcentration()+CL);
			CollectData("Substance Units = "+model.getSpecies(i).getSubstanceUnits()+CL);
			CollectData("OnlySubstanceUnits = "+model.getSpecies(i).getHasOnlySubstanceUnits()+CL);
			CollectData("Boundary Condition = "+model.getSpecies(i).getBoundaryCondition()+CL);
			CollectData("Constant = "+model.getSpecies(i).getConstant()+CL);
			CollectData("Conversion Factor = "+model.getSpecies(i).getConversionFactor()+CL);
			CollectData(CL);

		}

		CollectData("---End of Species Definition---"+CL);
		CollectData(CL);
	
		return CollectData;
	}

	public static String ParamDefinition (Model model) throws Exception
	{
		
		CollectData("***Parameters Definitions---"+CL);
		CollectData(Integer.toString(model.getParameterCount())+CL);

		for(int i=0;i<model.getParameterCount();i++){
	
			CollectData("ID = "+model.getParameter(i).getId()+CL);
			CollectData("Name = "+model.getParameter(i).getName()+CL);
			CollectData("Value = "+model.getParameter(i).getValue()+CL);
			CollectData("Units = "+model.getParameter(i).getUnits()+CL);
			CollectData("Constant = "+model.getParameter(i).getConstant()+CL);
			CollectData(CL);

		}
		CollectData("---End of Parameters Definition---"+CL);
		CollectData(CL);
	
		return CollectData;
	}

	public static String InitAssignDefinition(Model model) throws Exception{

		CollectData("***Iniatial Assignments---"+CL);
		CollectData(Integer.toString(model.getInitialAssignmentCount())+CL);

		for(int i=0;i<model.getInitialAssignmentCount();i++){
	
			// The assigned symbol comes from getVariable and the expression from the math object's
			// string form.
			CollectData("Symbol = "+model.getInitialAssignment(i).getVariable()+CL);
			CollectData("Math : "+model.getInitialAssignment(i).getMath()+CL);
			CollectData(CL);

		}
		CollectData("---End of InitAssignments Definition---"+CL);
		CollectData(CL);

	    return CollectData;
	}

	public static String RulesDefinition(Model model) throws Exception{
	
		CollectData("***Rules---"+CL);
		CollectData(Integer.toString(model.getRuleCount())+CL);

		for(int i=0;i<model.getRuleCount();i++){
		
			// Rate and assignment rules name a target variable, which is reached through the
			// ExplicitRule cast; any other kind of rule writes only its element name and math.
			if(model.getRule(i).isRate() || model.getRule(i).isAssignment()){
			
				ExplicitRule exprule = (ExplicitRule) model.getRule(i);

				CollectData("RuleType = "+exprule.getElementName()+CL);
				CollectData("RuleMetaID = "+exprule.getMetaId()+CL);
				CollectData("RuleVariable = "+exprule.getVariable()+CL);
				CollectData("Rule = "+exprule.getMath()+CL);

			}
			else{
				
				CollectData("RuleType = "+model.getRule(i).getElementName()+CL);
				CollectData("Rule = "+model.getRule(i).getMath()+CL);

			}

			CollectData(CL);

		}
		CollectData("---End of Rules Definition---"+CL);
		CollectData(CL);

		return CollectData;
	}

	public static String ConstraintsDefinition(Model model) throws Exception{
		CollectData("***Constraints---"+CL);
		CollectData(Integer.toString(model.getConstraintCount())+CL);

		for(int i=0;i<model.getConstraintCount();i++){
		
			// The constraint itself is written through its toString, and its math follows on the
			// next line.
			CollectData("Constraint = "+model.getConstraint(i)+CL);
			CollectData("Math : "+model.getConstraint(i).getMath()+CL);
			CollectData(CL);

		}
		CollectData("---End of Constraints Definition---"+CL);
		CollectData(CL);

		return CollectData;
	}

	public static String ReactionsDefinition(Model model) throws Exception{
		CollectData("***Reactions---"+CL);
		CollectData(Integer.toString(model.getReactionCount())+CL);

		for(int i=0;i<model.getReactionCount();i++){
		
			// Each reaction writes a fixed series of lines: attributes, then reactants, products,
			// modifiers, local parameters, their values and the kinetic math, then a blank line.
			CollectData("ID = "+model.getReaction(i).getId()+CL);
			CollectData("Name = "+model.getReaction(i).getName()+CL);
			CollectData("Reversible = "+model.getReaction(i).getReversible()+CL);
			CollectData("Fast = "+model.getReaction(i).getFast()+CL);
			CollectData("Compartment = "+model.getReaction(i).getCompartment()+CL);

			//Reactants

			CollectData("Reactants: "+Integer.toString(model.getReaction(i).getReactantCount())+" = ");
		
		
			// Comma-separated list: with more than one item, the last item gets a line break and
			// the others get ", "; a single item gets a line break. For reactants A and B with
			// stoichiometries 1.0 and 2.0 this gives "Reactants: 2 = A, B" and "Reac Stoichiometry
			// = 1.0, 2.0".
			if (model.getReaction(i).getReactantCount()>=1){
			
				for(int j=0;j<model.getReaction(i).getReactantCount();j++){
				
					CollectData(model.getReaction(i).getReactant(j).getSpecies());
					if(model.getReaction(i).getReactantCount()>1){
				
						if(j==(model.getReaction(i).getReactantCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
				
					}
					else
						CollectData(CL);

				}
			
				CollectData("Reac Stoichiometry = ");

			
				// This second pass walks the same reactants in the same order, so each
				// stoichiometry lines up by position with its species name on the line above.
				for(int j=0;j<model.getReaction(i).getReactantCount();j++){
	    			 
					CollectData(Double.toString(model.getReaction(i).getReactant(j).getStoichiometry()));
					if(model.getReaction(i).getReactantCount()>1){
					
						if(j==(model.getReaction(i).getReactantCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
					
					}
					else
						CollectData(CL);

				}
			
				CollectData("R-Constant = ");
			
				// The constant flags follow the same order and separator rule, completing three
				// aligned lines per reactant list.
				for(int j=0;j<model.getReaction(i).getReactantCount();j++){

					CollectData(Boolean.toString(model.getReaction(i).getReactant(j).getConstant()));
			
					if(model.getReaction(i).getReactantCount()>1){
					
						if(j==(model.getReaction(i).getReactantCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
					
					}
					else
						CollectData(CL);
				
				}

			}
			else{
		
				// With no reactants, the open "Reactants: 0 = " line is closed and empty
				// stoichiometry and constant lines are still written, so every reaction has the
				// same lines.
				CollectData(CL);
  	  			CollectData("Reac Stoichiometry = "+CL);
  	  			CollectData("R-Constant = "+CL); 

			}

			//Products

			CollectData("Products: "+Integer.toString(model.getReaction(i).getProductCount())+" = ");

			// Products follow exactly the same three-line pattern as reactants, including the
			// empty lines when there are none.
			if(model.getReaction(i).getProductCount()>=1){
		
				for(int j=0;j<model.getReaction(i).getProductCount();j++){
			
					CollectData(model.getReaction(i).getProduct(j).getSpecies());
					if(model.getReaction(i).getProductCount()>1){
				
						if(j==(model.getReaction(i).getProductCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
				
					}
					else
						CollectData(CL);

				}
			
				CollectData("Prod Stoichiometry = ");

				for(int j=0;j<model.getReaction(i).getProductCount();j++){
				
					CollectData(Double.toString(model.getReaction(i).getProduct(j).getStoichiometry()));
			
					if(model.getReaction(i).getProductCount()>1){
			
						if(j==(model.getReaction(i).getProductCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
			
					}
					else
						CollectData(CL);
			
				}
			
				CollectData("P-Constant = ");
	    	 
				for(int j=0;j<model.getReaction(i).getProductCount();j++){
				
					CollectData(Boolean.toString(model.getReaction(i).getProduct(j).getConstant()));
			
					if(model.getReaction(i).getProductCount()>1){
			
						if(j==(model.getReaction(i).getProductCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
			
					}
					else
						CollectData(CL);

				}

			}
			else{
			 	
				CollectData(CL);
	   			CollectData("Prod Stoichiometry = "+CL);
	   			CollectData("P-Constant = "+CL); 

			}
  
			//Modifiers

			CollectData("Modifiers:"+Integer.toString(model.getReaction(i).getModifierCount())+" = ");		

			// Modifiers are written through their toString rather than as bare species ids, on one
			// comma-separated line.
			if(model.getReaction(i).getModifierCount()>=1){			
			
				for(int j=0;j<model.getReaction(i).getModifierCount();j++){
				
					CollectData(model.getReaction(i).getModifier(j).toString());
					if(model.getReaction(i).getModifierCount()>1){
				
						if(j==(model.getReaction(i).getModifierCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
				
					}
					else
						CollectData(CL);

				}
				
			}
			
			else{
				
				CollectData(CL);

			}

			//LocalParameters

			CollectData("Local Parameters: "+Integer.toString(model.getReaction(i).isSetKineticLaw() ? model.getReaction(i).getKineticLaw().getLocalParameterCount() : 0)+" = ");

			// Checking isSetKineticLaw before getKineticLaw means local parameters are read only
			// when a kinetic law exists; the count in the header above uses the same test and
			// shows 0 otherwise.
			if(model.getReaction(i).isSetKineticLaw() && model.getReaction(i).getKineticLaw().getLocalParameterCount()>=1){
				
				for(int j=0;j<model.getReaction(i).getKineticLaw().getLocalParameterCount();j++){
				
					CollectData(model.getReaction(i).getKineticLaw().getLocalParameter(j).toString());
					if(model.getReaction(i).getKineticLaw().getLocalParameterCount()>1){
					
						if(j==(model.getReaction(i).getKineticLaw().getLocalParameterCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
					
					}
					else
						CollectData(CL);

				}
				
			}
			else{
				
				CollectData(CL);

			}

			//Local Parameter Values

			CollectData("Local Parameter Values = ");

			if(model.getReaction(i).isSetKineticLaw() && model.getReaction(i).getKineticLaw().getLocalParameterCount()>=1){

				// Values are listed in the same order as the names on the previous line, so
				// position pairs each value with its parameter.
				for(int j=0;j<model.getReaction(i).getKineticLaw().getLocalParameterCount();j++){
				
					CollectData(Double.toString(model.getReaction(i).getKineticLaw().getLocalParameter(j).getValue()));
					if(model.getReaction(i).getKineticLaw().getLocalParameterCount()>1){
				
						if(j==(model.getReaction(i).getKineticLaw().getLocalParameterCount()-1))
							CollectData(CL);
						else
							CollectData(", ");
				
					}
					else
						CollectData(CL);

				}
	
			}

			else{
				
					CollectData(CL);

			}

			// When the reaction has no kinetic law, string concatenation of null produces the text
			// "null" after "Math = ".
			CollectData("Math = "+(model.getReaction(i).isSetKineticLaw() ? model.getReaction(i).getKineticLaw().getMath() : null)+CL);
			CollectData(CL);

		}

		CollectData("---End of Reactions Definition---"+CL);
		CollectData(CL);

		return CollectData;
	}

	public static String EventsDefinition(Model model)throws Exception
	{
		CollectData("***Event Definitions---"+CL);
		CollectData(Integer.toString(model.getEventCount())+CL);

		for(int i=0;i<model.getEventCount();i++){
	
			// The event is written through its toString; the priority and delay lines likewise use
			// the objects' string forms.
			CollectData("ID = "+model.getEvent(i)+CL);
			CollectData("Priority = "+model.getEvent(i).getPriority()+CL);
			CollectData("UserValueFromTriggerTime = "+model.getEvent(i).getUseValuesFromTriggerTime()+CL);
			CollectData("Trigger Persistent = "+model.getEvent(i).getTrigger().getPersistent()+CL);
			CollectData("Trigger InitAssign = "+model.getEvent(i).getTrigger().getInitialValue()+CL);
			CollectData("Trigger Math: "+model.getEvent(i).getTrigger()+CL);
			CollectData("Delay Math: "+model.getEvent(i).getDelay()+CL);
			CollectData("Assignment: "); 
	
	
			// Same separator rule as the reaction lists; when an event has no assignments, no line
			// break follows "Assignment: ", so the next text continues on that line.
			for(int j=0;j<model.getEvent(i).getEventAssignmentCount();j++){
			
				CollectData(model.getEvent(i).getEventAssignment(j).toString());
				if(model.getEvent(i).getEventAssignmentCount()>1){
			
					if(j==(model.getEvent(i).getEventAssignmentCount()-1))
						CollectData(CL);
					else
						CollectData(", ");
			
				}
				else
					CollectData(CL);

			}
	    	 
		}

		CollectData("---End of Events Definition---"+CL);
		CollectData(CL);

		return CollectData;
	}

    //Write SBML components to a text file
	public static void WriteToFile(String inputData) throws Exception{
		
		// The path is relative, so the file lands one level above whatever directory the program
		// was started from.
		File file =new File("../SBMLComponents.txt");

		//Does the file exist?
		if (!file.exists()){
			
			file.createNewFile();
		}

		//FileWriter opens the file for writing and BufferedWriter buffers the output
		FileWriter fw=new FileWriter(file.getAbsoluteFile());
		BufferedWriter bw= new BufferedWriter(fw);
		bw.append(inputData);
		// Closing the buffered writer flushes its buffer to the file; output still in the buffer
		// would not reach the file without this.
		bw.close();

		System.out.println("File written");
	}
    
	//Collects SBML components
    public static String CollectData(String inputData)throws Exception{
	    	
    	
    	// The field and this method share a name, which Java allows. Each call grows the shared
    	// field, and the section methods ignore the returned value and return the field themselves
    	// at the end.
    	CollectData = CollectData+inputData;
    	return CollectData;
    
    	      
    }

 
  
}
