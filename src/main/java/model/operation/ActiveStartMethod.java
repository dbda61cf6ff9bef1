/*
 * Emits the start body of an active object. It makes a thread that runs this object, named after
 * the command executer name plus the object's id, and opens a new database connection for that
 * thread.
 */
package model.operation;

import model.ModelConstants;

public class ActiveStartMethod extends AbstractMethod {

	@Override
	public String getMethod() {
		// The connection is set up before myThread.start(), so it already exists when the thread
		// begins running.
		return new StringBuilder("Thread myThread = new Thread(this, \"").append(ModelConstants.CommandExecuterName) //$NON-NLS-1$
					.append(" \"").append(" + this.getId());\n\t\t") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			.append("ConnectionHandler connection = ConnectionHandler.getNewConnection(myThread);\n\t\t") //$NON-NLS-1$
			.append("connection.connect(DBConnectionConstants.DataBaseName,\n\t\t\t") //$NON-NLS-1$
			.append("DBConnectionConstants.SchemaName,\n\t\t\t") //$NON-NLS-1$
			.append("DBConnectionConstants.UserName,\n\t\t\t") //$NON-NLS-1$
			.append("DBConnectionConstants.Password,\n\t\t\t") //$NON-NLS-1$
			.append("false);\n\t\t") //$NON-NLS-1$
			.append("myThread.start();") //$NON-NLS-1$
			.toString();
	}

}
