/*
 * Produces generated Java source that takes the first command from the commands collection,
 * removes it from that collection, stamps a commit date on it and then calls commit on handler.
 */
package model.operation;

import model.ModelConstants;

import selbeRex.JavaTypesGenerator;

public class FinishCommandMethod  extends AbstractMethod		                                    
{
	
	
	public String getMethod ()
    {
       // The generated code calls next without a hasNext check, so the commands collection must be
       // non-empty when it runs, and the command must be castable to the date type.
       return new StringBuilder("java.util.Iterator<Command> commands = this.getCommands().iterator();\n\t\t")
       		          .append("Command command = commands.next();\n\t\tcommands.remove();\n\t\t(")            
       		      .append("(").append(JavaTypesGenerator.AbstractExtension).append(ModelConstants.DateClassName).append(")command).setCommitDate(new java.sql.Date(new java.util.Date().getTime()));\n")
       		      .append("\t\thandler.commit();").toString();
    }

}
