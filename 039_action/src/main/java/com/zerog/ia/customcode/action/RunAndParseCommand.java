/*
 * Runs a command named by an installer variable, scans its standard output line by line against a
 * regular expression, and writes the results into installer variables whose names come from other
 * installer variables. install reads its settings through substitute and starts the process. It
 * keeps the first fully matching line, or else the last line read. A SPECIAL_PURPOSE value then
 * chooses which status strings in that line map to which return values, and without a recognised
 * purpose only the match result is stored. Any exception along the way is reported as a nonfatal
 * install failure.
 */
package com.zerog.ia.customcode.action;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RunAndParseCommand extends com.zerog.ia.api.pub.CustomCodeAction
{

	public RunAndParseCommand()	{}
	public String getInstallStatusMessage()		{	return "Executing Command";	}
	public String getUninstallStatusMessage()	{	return "";	}

	public void install( com.zerog.ia.api.pub.InstallerProxy ip) throws com.zerog.ia.api.pub.InstallException
	{
		//	Get passed variables/settings
		String commandToRun = 			ip.substitute("$COMMAND_TO_RUN$");
										ip.substitute("$PARSE_OUTPUT_FOR_CONDITION$");
		String RegexSearchString = 		ip.substitute("$REGEX_SEARCH_STRING$");
		// The values of RETURN_VAR, COMMAND_OUTPUT and SPECIAL_RETURN are used as the names of the
		// variables to set, not as the values themselves.
		String ReturnVar =				ip.substitute("$RETURN_VAR$");
										ip.substitute("$RETURN_TYPE$");
		String commandOutput =			ip.substitute("$COMMAND_OUTPUT$");		
		String NoParse =				ip.substitute("$NO_PARSE$");
		String SpecialPurpose =			ip.substitute("$SPECIAL_PURPOSE$");
		String SpecialReturnString = 	ip.substitute("$SPECIAL_RETURN$");
		
		// Each line is appended after a newline, so a non-empty result starts with one; lines A
		// and B give "\nA\nB".
		String output = "";	//	Collected command output.
		// Stays empty when the command prints nothing, so every contains check below fails and
		// each special purpose falls to its last branch.
		String line = "";
		
		System.err.println("commandToRun: " + commandToRun); 					
		System.err.println("regexSearchString: [" + RegexSearchString + "]");
		System.err.println("NoParse: " + NoParse); 	
		System.err.println("SpecialPurpose: " + SpecialPurpose); 	

		try
		{
			Runtime rt = Runtime.getRuntime();
			// exec splits the command string on whitespace, and only standard output is read
			// below; standard error is not consumed.
			Process pr = rt.exec(commandToRun);
			
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			boolean condition_found = false;
			
			//	Parse the returned output for the specified expression (compared in upper case).
			String s = null;
			
			// An invalid expression throws during compilation and ends in the catch as a nonfatal
			// install exception.
			Pattern p = null;
			// Each line is upper-cased and the pattern is compiled case-insensitively, so letters
			// match regardless of case.
			p = Pattern.compile( RegexSearchString, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE );
			
			
			while ( ( s = stdInput.readLine() ) != null )
			{
				// The original-case text is kept, so the status checks below are case-sensitive
				// while the regex match is not.
				line = s;
				output = output + "\n" + s;
				
				s = s.toUpperCase();
									
				System.err.println("output:  " + s);
				
				Matcher m = p.matcher(s);
				// matches requires the whole line to match; the pattern STATUS matches a line
				// reading status but not STATUS=[0,1].
				condition_found = m.matches();
				System.out.println("Condition found: " + condition_found);
				
				//	If condition was found, stop.
				if ( condition_found )
				{
					// Breaking leaves line holding the matching line; when nothing matches, line
					// ends as the last line of output.
					break;
				}
				
			}
			System.out.println("Done parsing...");

			//	Do special processing, if any...
			if ( SpecialPurpose.contains("SWL_CHECK"))	{
				// Purposes are tested with contains in this order, so the first one found in
				// SPECIAL_PURPOSE wins even if the value names several.
				System.err.println("SWL check desired - (" + line + ")");
				
				//	If Trial, return TRIAL and remaining days.
				if(line.contains("TRIAL"))	{
					// Days left is the text between the second and third commas;
					// STATUS=[0,TRIAL,30,0] gives 30. A line with fewer than three commas makes
					// substring throw, which ends in the catch.
					int idx = line.indexOf(",");
					int idx2 = line.indexOf(",", idx+1);
					idx = line.indexOf(",", idx2+1);
					String days_left = line.substring((idx2+1), idx);
					System.out.println("Trial days left: " + days_left);
					ip.setVariable(ReturnVar, "TRIAL");					
					ip.setVariable(SpecialReturnString, days_left);
				}
				else if ( line.contains("STATUS=[1,"))	{
					ip.setVariable(ReturnVar, "FULL");
					ip.setVariable(SpecialReturnString, "daysrem");
				}
				else if ( line.contains("STATUS=[12,"))	{
					ip.setVariable(ReturnVar, "NONE");
					ip.setVariable(SpecialReturnString, "A valid license does not exist for this system.");
				}
				else	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, "An unknown error has occurred (" + line + ")");
				}
			}
			else if ( SpecialPurpose.contains("SWL_TRIAL"))	{
				System.err.println("SWL trial desired.");
				
				if(line.contains("50016"))	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, "Specified ASR not found.  Ensure specified ASR and/or path exist.");					
				}
				else if(line.contains("50021"))	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, "This ASR has already been activated.  It can only be activated once.");
				}
				else if(line.contains("STATUS=[0,"))	{
					ip.setVariable(ReturnVar, "true");
					ip.setVariable(SpecialReturnString, "Trial ASR Loaded Successfully.");
				}
				else if(line.contains("STATUS=[59998,"))	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, "ASR start date is in the future, please fix system date.");
				}				
				else	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, "UNKNOWN (" + line + ")");
				}
			}
			else if ( SpecialPurpose.contains("SWL_ACTIVATION"))	{
				System.err.println("SWL activation desired.");
				
				//	On 7109, report the line as the failure reason.
				if(line.contains("7109"))	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, line);
				}
				//	STATUS=[0, means success.
				else if(line.contains("STATUS=[0,"))	{
					ip.setVariable(ReturnVar, "true");
					ip.setVariable(SpecialReturnString, "Activation completed successfully.");
				}				
				else	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, line);
				}	
			}
			
			else if ( SpecialPurpose.contains("WIZ_CHECK"))	{
				System.err.println("Wizard check desired.");
				if(line.contains("STATUS=[0,"))	{
					ip.setVariable(ReturnVar, "true");
					ip.setVariable(SpecialReturnString, "Check completed successfully.");
					// Each wizard outcome also stores the full collected output in the variable
					// named by COMMAND_OUTPUT.
					ip.setVariable(commandOutput, output);
				}
				else if(line.contains("STATUS=[1,"))	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, "Wizard operation cannot be performed.");
					ip.setVariable(commandOutput, output);
				}
				else	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, line);
					ip.setVariable(commandOutput, output);
				}
			}
			else if ( SpecialPurpose.contains("WIZ_PERFORM"))	{
				System.err.println("Wizard desired.");
				if(line.contains("STATUS=[0,"))	{
					ip.setVariable(ReturnVar, "true");
					ip.setVariable(SpecialReturnString, "Activation completed successfully.");
					ip.setVariable(commandOutput, output);
				}
				else if(line.contains("STATUS=[1,"))	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, line);
					ip.setVariable(commandOutput, output);
				}
				else if(line.contains("STATUS=[2,"))	{
					ip.setVariable(ReturnVar, "true");
					ip.setVariable(SpecialReturnString, "Wizard was successful, but there are non-empty legacy disks that cannot be used.");
					ip.setVariable(commandOutput, output);
				}
				else if(line.contains("STATUS=[3,"))	{
					ip.setVariable(ReturnVar, "true");
					ip.setVariable(SpecialReturnString, "Wizard was able to create arrays, but some volume operation(s) failed or not supported.");
					ip.setVariable(commandOutput, output);
				}
				else	{
					ip.setVariable(ReturnVar, "false");
					ip.setVariable(SpecialReturnString, line);
					ip.setVariable(commandOutput, output);
				}
			}
			else	{				
				// With no special purpose only the regex result is stored: true if some line
				// matched, false if output ended first.
				ip.setVariable(ReturnVar, condition_found);
			}
			

			System.err.println("RunAndParseCommand Done.");
			return;
		}//end of try
		catch	(Exception ee)	{
			ee.printStackTrace();
			// Every failure, from exec, reading, the pattern or the parsing, is rethrown as
			// nonfatal with the exception's string form as its message.
			throw new NonfatalInstallException(ee.toString());
		}

	}

	public void uninstall( UninstallerProxy up ) throws InstallException
	{

	}
}
