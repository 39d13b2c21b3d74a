/*
 * Builds a two-column contact form and uses WindowManager for each move of data. Saving by the
 * Save button, Enter or Ctrl+S validates the required name and the phone parts, builds a Contact
 * from the Text fields by reflection, adds it to an in-memory list and reloads the sorted List
 * widget. Selecting a list item copies that contact back into the fields, and Clear empties them.
 * One listener routes all three widgets to act, which shows any DataException in an error box.
 */
package edu.byu.isys403.swt.manager.example;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

import edu.byu.isys403.swt.manager.DataException;
import edu.byu.isys403.swt.manager.WindowManager;

/**
 * Example caller of the library: a contact form whose fields are moved to and from
 * <code>Contact</code> objects by <code>WindowManager</code>. Ctrl+S or Enter saves, Esc closes.
 */
public class ContactWindow
{
	/**
	 * The data class. Its field names are contained in the names of the window's Text fields.
	 */
	public static class Contact
	{
		private String name;
		private int age;
		private String areacode;
		private String prefix;
		private String postfix;

		public Contact() { }

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public String getAreacode() { return areacode; }
		public void setAreacode(String areacode) { this.areacode = areacode; }
		public String getPrefix() { return prefix; }
		public void setPrefix(String prefix) { this.prefix = prefix; }
		public String getPostfix() { return postfix; }
		public void setPostfix(String postfix) { this.postfix = postfix; }

		@Override
		public String toString()
		{
			// Used as the List label and lookup key, e.g. "Ann (801-555-1234)"; unset parts print
			// as "null".
			return name + " (" + areacode + "-" + prefix + "-" + postfix + ")";
		}
	}

	private final Shell shell;
	private Text nameText, ageText, areacodeText, prefixText, postfixText;
	/**
	 * The SWT List widget; the saved contacts use the fully qualified java.util.List.
	 */
	private final List contactList;
	private final Button clearButton;
	private final java.util.List<Contact> contacts = new ArrayList<>();

	public ContactWindow(Display display) throws DataException
	{
		WindowManager manager = WindowManager.getInstance();
		shell = new Shell(display);
		shell.setText("Contacts");
		// Two columns, so each field call's Label and Text fill one row.
		shell.setLayout(new GridLayout(2, false));
		nameText = field("Name:");
		ageText = field("Age:");
		areacodeText = field("Area code:");
		prefixText = field("Prefix:");
		postfixText = field("Postfix:");
		contactList = new List(shell, SWT.BORDER | SWT.V_SCROLL);
		// Spans both columns and takes the extra space when the window grows.
		contactList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		Button saveButton = new Button(shell, SWT.PUSH);
		saveButton.setText("&Save");
		clearButton = new Button(shell, SWT.PUSH);
		clearButton.setText("&Clear");

		// act tells the three sources apart by e.widget.
		Listener action = e -> act(e.widget);
		saveButton.addListener(SWT.Selection, action);
		clearButton.addListener(SWT.Selection, action);
		contactList.addListener(SWT.Selection, action);

		shell.setSize(360, 380);
		// The size is set first because centring is computed from the shell's size.
		manager.centerWindow(shell);
		// Enter in any field clicks saveButton; Esc closes the shell.
		manager.registerWindowEvents(shell, saveButton);
		manager.addWindowEvent(shell, 's', saveButton);
		manager.setRequired(shell, nameText);
	}

	private Text field(String label)
	{
		new Label(shell, SWT.NONE).setText(label);
		Text text = new Text(shell, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	/** Saves, clears or shows the selected contact, by the widget that was used; a failure is shown to the user. */
	private void act(Widget source)
	{
		try
		{
			WindowManager manager = WindowManager.getInstance();
			if (source == contactList)
			{
				// The index is -1 when nothing is selected, and getItem(-1) would throw; passing
				// this lets displayObject fill this window's Text fields from the object stored
				// under the selected item's text.
				if (contactList.getSelectionIndex() >= 0)
					manager.displayObject(this, Contact.class.getName(), contactList.getData(contactList.getItem(contactList.getSelectionIndex())));
			}
			else if (source == clearButton)
				manager.clearForms(shell);
			else if (manager.validateRequiredInput(shell) && manager.validatePhoneInput(shell, areacodeText, prefixText, postfixText))
			{
				// Reached only from saveButton; && runs the phone check only when the name check
				// passed, and each check shows its own error box on failure.
				contacts.add((Contact) manager.createObject(this, Contact.class.getName()));
				// Reloads the whole list from contacts so the new entry takes its sorted place.
				manager.sortListAndLoad(contactList, contacts);
				manager.clearForms(shell);
				nameText.setFocus();
			}
		}
		catch (DataException ex)
		{
			// Modal error box parented on this window, carrying the DataException message.
			MessageBox box = new MessageBox(shell, SWT.ICON_ERROR);
			box.setMessage(ex.getMessage());
			box.open();
		}
	}

	public static void main(String[] args) throws DataException
	{
		Display display = new Display();
		ContactWindow window = new ContactWindow(display);
		window.shell.open();
		// Standard SWT loop: readAndDispatch returns false when the queue is empty, and sleep then
		// waits for the next event until the shell closes.
		while (!window.shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}
}
