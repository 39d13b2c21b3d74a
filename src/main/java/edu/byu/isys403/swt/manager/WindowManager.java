package edu.byu.isys403.swt.manager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

/**
 * Singleton that moves data between SWT windows and plain data objects by reflection. A window's
 * Text or Combo field is paired with a data-class field when the window field's name contains the
 * data field's name. Per-shell state is held in static maps, so all callers share it.
 */
public class WindowManager
{
	/*---------------------*
	 * -- CLASS FIELDS -- *                                             
	 *---------------------*/
	private static Shell currShell = null;
	private static WindowManager instance = null;
	/**
	 * Each unsupported-type message is printed once per session. This list only grows, but it
	 * holds at most one entry per distinct type.
	 */
	private static List<String> shownMessages = new ArrayList<>();
	/**
	 * Only Text and Combo fields of a window are read or written. Other widgets are ignored.
	 */
	private static Class<?>[] supportedFields = { Text.class, Combo.class };
	/**
	 * Combo passes this check, but setObject has no branch for it, so such a field is never
	 * assigned there.
	 */
	private static Class<?>[] supportedTypes = { String.class, Integer.class, int.class, Long.class, long.class, Float.class, 
										  	   	 float.class, Double.class, double.class, Combo.class };
	/**
	 * Keyed by Shell. Entries are never removed in this class, so a disposed shell keeps its list.
	 */
	private static Map<Shell, LinkedList<Text>> window_requiredFields = new HashMap<>();
	/**
	 * Filled once per shell by getTextFields. Controls added to the shell afterwards are not
	 * picked up.
	 */
	private static Map<Shell, LinkedList<Text>> window_textFields = new HashMap<>();
	
	
	/*-----------------------*
	 * -- STATIC METHODS -- *
	 *-----------------------*/
	public static synchronized WindowManager getInstance() throws DataException 
	{
		if (instance == null)
			instance = new WindowManager();
		return instance;
	}
	
	
	/*--------------------------*
	 * -- CONSTRUCTOR METHOD -- *
	 *--------------------------*/
	private WindowManager()
	{ }


	/*------------------------*
	 * -- INSTANCE METHODS -- *-
	 *------------------------*/
	/**
	 * To add an event to the window.
	 * @param shell The instance of the <code>Shell</code> class for which to add the event to.
	 * @param keycode The keycode for the event. For example: to click the '<code>Delete</code>' button when the '<code>Ctrl</code>' 
	 * and '<code>D</code>' keys are pressed, the keycode value will be <code>'d'</code>.
	 * @param button The button to be clicked when the event keys are pressed.
	 * @throws DataException 
	 */
	public void addWindowEvent(final Shell shell, final int keycode, final Button button) throws DataException
	{
		try
		{
			// A Display filter sees every key press in every shell of the display, so it acts only
			// on keys pressed in this shell, and is removed when the shell is disposed.
			final Listener filter = new Listener()
			{
				@Override
				public void handleEvent(Event e)
				{
					// stateMask is a bit set, so Ctrl still matches when Shift or Alt are also
					// held. Letter keyCodes are lowercase, hence 'd' rather than 'D'.
					if (((e.stateMask & SWT.CTRL) != 0) && (e.keyCode == keycode) && 
						(e.widget instanceof Control) && ((Control) e.widget).getShell() == shell)
						button.notifyListeners(SWT.Selection, null);
				}
			};
			shell.getDisplay().addFilter(SWT.KeyDown, filter);
			shell.addListener(SWT.Dispose, e -> e.display.removeFilter(SWT.KeyDown, filter));
		}
		catch (Exception ex)
		{
			throw new DataException("Exception: " + ex.getClass().getSimpleName() + "." + 
									" An error occurred while trying to add the window event" +
									" to the '" + button.getText() + "' button.");
		}
	}

	
	/**
	 * To add an event to a specific tab on the window.
	 * @param shell The instance of the <code>Shell</code> class for which to add the event to.
	 * @param keycode The keycode for the event. For example: to click the '<code>Delete</code>' button when the '<code>Ctrl</code>' 
	 * and '<code>D</code>' keys are pressed, the keycode value will be <code>'d'</code>.
	 * @param tabfolder Instance of the <code>TabFolder</code> class the button is on.
	 * @param tabindex Integer value representing the index of the tab the button is on.
	 * @param button The button to be clicked when the event keys are pressed.
	 * @throws DataException 
	 */
	public void addWindowEventToTab(final Shell shell, final int keycode, final TabFolder tabfolder, final int tabindex, final Button button) throws DataException
	{
		try
		{
			final Listener filter = new Listener()
			{
				@Override
				public void handleEvent(Event e)
				{
					// Same as addWindowEvent, but the button is only clicked while the given tab
					// is the selected one.
					if (((e.stateMask & SWT.CTRL) != 0) && (e.keyCode == keycode) && 
						(e.widget instanceof Control) && ((Control) e.widget).getShell() == shell && 
						tabfolder.getSelectionIndex() == tabindex)
						button.notifyListeners(SWT.Selection, null);
				}
			};
			shell.getDisplay().addFilter(SWT.KeyDown, filter);
			shell.addListener(SWT.Dispose, e -> e.display.removeFilter(SWT.KeyDown, filter));
		}
		catch (Exception ex)
		{
			throw new DataException("Exception: " + ex.getClass().getSimpleName() + "." + 
									" An error occurred while trying to add the window event" +
									" to the '" + button.getText() + "' button.");
		}
	}

	
	/**
	 * Centers the shell on the display.
	 * @param shell The instance of the <code>Shell</code> class for which to center on the display.
	 * @throws DataException On finding a null reference.
	 */
	public void centerWindow(Shell shell) throws DataException
	{
		try
		{
			// Uses the primary monitor of the default display, not the monitor the shell is on.
			Display display = Display.getDefault();
			Monitor primary = display.getPrimaryMonitor();
			Rectangle bounds = primary.getBounds();
			Rectangle rect = shell.getBounds();
			// Example: a monitor at x=0 with width 1920 and a shell 800 wide gives x = 560. A
			// shell wider than the monitor gets a negative offset.
			int x = bounds.x + (bounds.width - rect.width) / 2;
			int y = bounds.y + (bounds.height - rect.height) / 2;
			shell.setLocation(x, y);
		}
		catch (NullPointerException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter 'shell' cannot be null.");
		}
	}
	
	
	/**
	 * This method clears all of the text fields on the window. If the text fields of the window
	 * have not been collected yet, 'getTextFields' will be called for the window first.
	 * @param shell The instance of the <code>Shell</code> class containing the text fields to clear.
	 * @throws DataException On finding a null reference.
	 */
	public void clearForms(Shell shell) throws DataException
	{
		try
		{
			// The text fields are collected once and then cached.
			if (!window_textFields.containsKey(shell))
				getTextFields(shell);
			
			List<Text> forms = window_textFields.get(shell);
			// Only Text widgets are cleared. Combo selections are left as they are.
			for (Text t : forms)
				t.setText("");
		}
		catch (NullPointerException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter 'shell' cannot be null.");
		}
	}
	
	
	/**
	 * This method will convert the values of the map into a list of form <code>java.util.List</code>.
	 * @param objMap The map to be converted to a list.
	 * @return A list containing the values of the map.
	 * @throws DataException On null reference.
	 */
	public <T> List<T> convertMapToList(Map<?, T> objMap) throws DataException
	{
		try
		{
			// The list follows the map's iteration order. For a HashMap that order is not the
			// insertion order.
			List<T> objList = new LinkedList<>();
			for (T obj : objMap.values())
				objList.add(obj);
			return objList;
		}
		catch (NullPointerException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter 'objMap' cannot be null.");
		}
	}
	
	
	/**
	 * To create a new object of class type 'className' from the information provided in 'window'. 
	 * @param window The window containing the information to be retrieved.
	 * @param className The name of the class to create a new object from.
	 * @return An object of class type 'className' created from the information retrieved from the 'window'.
	 * @throws DataException On failure to create an object or to retrieve information.  
	 */
	public Object createObject(Object window, String className) throws DataException
	{
		// Window fields are read into a map keyed by window field name. A new instance of
		// className is then filled from that map.
		Map<String, String> data = getWindowInfo(window);
		return setObject(data, className, null);
	}
	
	/**
	 * This method will cycle through the fields of the object, and for each field that is present 
	 * in the window, will set that field to the appropriate value.
	 * @param window The window in which to display the object values.
	 * @param className The name of the class of the object.
	 * @param obj The object who's values are to be displayed in the fields of the window.
	 * @throws DataException If the object information could not be retrieved or displayed.
	 */
	public void displayObject(Object window, String className, Object obj) throws DataException
	{
		Map<String, String> data = new HashMap<>();
		try
		{
			// Each supported field is first read through its getter into strings keyed by the
			// data field's name. Null values are logged and shown as empty text.
			Class<?> clsObject = Class.forName(className);
			Field[] fields = clsObject.getDeclaredFields();
			for (Field field : fields)
			{	
				if (isDataTypeSupported(field.getType()))
				{
					// A missing getter, or one with a different return type, is rewrapped by the
					// generic catch below with a general message.
					Method getter = getGetterMethod(clsObject, field.getName(), field.getType());
					if (getter.invoke(obj) == null)
					{
						System.out.println("WindowManager: Empty Field >> " + field.getName());
						System.out.println("	@" + className);
						System.out.println("	" + obj.toString());
						data.put(field.getName(), "");
					}
					else
						data.put(field.getName(), getter.invoke(obj).toString());
				}
			}
		}
		catch (ClassNotFoundException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". No class named '" + className + "'.");
		}
		catch (Exception ex)
		{
			throw new DataException("Exception: " + ex.getClass().getSimpleName() + "." + 
					 				" An error occurred while retrieving the information from the object.");
		}
		try
		{
			// Only fields declared in the window's own class are seen, not inherited ones.
			Field[] fields = window.getClass().getDeclaredFields();
			for (Field f : fields)
			{
				if (isFieldTypeSupported(f.getType()))
				{
					Method setText = null;
					if (f.getType() == Text.class)
						setText = Text.class.getDeclaredMethod("setText", String.class);
					else if (f.getType() == Combo.class)
						setText = Combo.class.getDeclaredMethod("setText", String.class);
					
					// Window widget fields are usually private, so access must be opened before
					// reading them.
					f.setAccessible(true);
					for (String key : data.keySet())
					{
						// Match rule: the window field name contains the key, case-sensitive. Key
						// "name" fills both "nameText" and "lastnameText". When several keys hit
						// one widget, the last key in map order wins.
						if (f.getName().indexOf(key) != -1)
							setText.invoke(f.get(window), data.get(key));
					}
				}
			}
		}
		catch (Exception ex)
		{
			throw new DataException("Exception: " + ex.getClass().getSimpleName() + "." + 
									" An error occurred while trying to display the object information.");
		}
	}

	/**
	 * This method will work with the displayObject method by taking the current object introduced as a parameter and make the necessary
	 * changes from the information in the window.
	 * @param window The window in which the information will be taken.
	 * @param className The name of the class in which the method will search for.
	 * @param obj The object to be edited.
	 * @throws DataException On finding a null reference.
	 */
	public void editObject(Object window, String className, Object obj) throws DataException
	{
		Map<String, String> data = getWindowInfo(window);
		setObject(data, className, obj);
	}
	
	
	/**
	 * This method will load the <code>org.eclipse.swt.widgets.Combo</code> with the list of objects provided in 'objList'
	 * using each object's 'toString' method to obtain the text to display in the combo.
	 * @param swtCombo A <code>org.eclipse.swt.widgets.Combo</code> list to be loaded.
	 * @param objList The list of objects to load into the list.
	 * @throws DataException On finding a null reference.
	 */
	public <T> void loadCombo(Combo swtCombo, List<T> objList) throws DataException
	{
		try
		{
			// Existing items are removed first, so the combo shows exactly objList. Objects with
			// equal toString share one data slot, and the later object wins.
			swtCombo.removeAll();
			for (T obj : objList)
			{
				swtCombo.add(obj.toString());
				swtCombo.setData(obj.toString(), obj);
			}
		}
		catch (NullPointerException ex)
		{
			// Any other null, such as a null element of objList, is also reported as 'objList'.
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter '" + 
								    ((swtCombo == null) ? "swtCombo'" : "objList'") + " cannot be null.");
		}
	}
	
	
	/**
	 * This method will load the <code>org.eclipse.swt.widgets.Combo</code> with the list of objects provided in 'objList' 
	 * from the specified field name. 
	 * @param swtCombo A <code>org.eclipse.swt.widgets.Combo</code> list to be loaded.
	 * @param objList The list of objects to load into the list.
	 * @param className The name of the class (including directory) of the object in the specified list.
	 * @param fieldName The name of the field in the specified class the list will take.
	 * @throws DataException On finding a null reference or no such field in class.
	 */
	public <T> void loadCombo(Combo swtCombo, List<T> objList, String className, String fieldName) throws DataException
	{
		try
		{
			Class<?> klass = Class.forName(className);
			Field field = klass.getDeclaredField(fieldName);
			
			// A missing getter is passed on to the caller.
			Method getter = getGetterMethod(klass, field.getName(), field.getType());
		
			swtCombo.removeAll();
			for (T obj : objList)
			{
				swtCombo.add(obj.toString());
				// Display text is the object's toString. The data slot holds the chosen field's
				// value instead of the object.
				swtCombo.setData(obj.toString(), getter.invoke(obj));
			}
		}
		catch (ClassNotFoundException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". No class named '" + className + "'.");
		}
		catch (NoSuchFieldException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". No field named '" + fieldName + "' in the class '" + className + "'.");
		}
		catch (NullPointerException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter '" + 
									((swtCombo == null) ? "swtCombo'" : "objList'") + " cannot be null.");
		}
		catch (DataException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			// Other reflection failures, such as a getter that throws, reach the caller too.
			throw new DataException("Exception: " + ex.getClass().getSimpleName() + "." + 
									" An error occurred while trying to load the combo.");
		}
	}
	
	
	/**
	 * This method will load the specified list with the list of objects provided in 'objList'
	 * using each object's 'toString' method to obtain the text to display in the list.
	 * @param swtList A <code>org.eclipse.swt.widgets.List</code> list to be loaded.
	 * @param objList The list of objects to load into the list.
	 * @throws DataException On finding a null reference.
	 */
	public <T> void loadList(org.eclipse.swt.widgets.List swtList, List<T> objList) throws DataException
	{
		try
		{
			swtList.removeAll();
			for (T obj : objList)
			{
				swtList.add(obj.toString());
				swtList.setData(obj.toString(), obj);
			}
		}
		catch (NullPointerException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter '" + 
								    ((swtList == null) ? "swtList'" : "objList'") + " cannot be null.");
		}
	}
	
	
	/**
	 * This method will load the specified <code>org.eclipse.swt.widgets.List</code> with the list of objects provided 
	 * in 'objList' from the specified field name. 
	 * @param swtList A <code>org.eclipse.swt.widgets.List</code> list to be loaded.
	 * @param objList The list of objects to load into the list.
	 * @param className The name of the class (including directory) of the object in the specified list.
	 * @param fieldName The name of the field in the specified class the list will take.
	 * @throws DataException On finding a null reference or no such field in class.
	 */
	public <T> void loadList(org.eclipse.swt.widgets.List swtList, List<T> objList, String className, String fieldName) throws DataException
	{
		try
		{
			Class<?> klass = Class.forName(className);
			Field field = klass.getDeclaredField(fieldName);
			
			Method getter = getGetterMethod(klass, field.getName(), field.getType());
		
			swtList.removeAll();
			for (T obj : objList)
			{
				swtList.add(obj.toString());
				swtList.setData(obj.toString(), getter.invoke(obj));
			}
		}
		catch (ClassNotFoundException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". No class named '" + className + "'.");
		}
		catch (NoSuchFieldException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". No field named '" + fieldName + "' in the class '" + className + "'.");
		}
		catch (NullPointerException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter '" + 
									((swtList == null) ? "swtList'" : "objList'") + " cannot be null.");
		}
		catch (DataException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new DataException("Exception: " + ex.getClass().getSimpleName() + "." + 
									" An error occurred while trying to load the list.");
		}
	}
	
	
	/**
	 * Registers key events for the controls of the window: 'Esc' closes the window and 'Enter'
	 * clicks the default button. Text fields select their content on gaining focus.
	 * @param shell The instance of the <code>Shell</code> to register for window events.
	 * @param btnDefault The instance of the <code>Button</code> to notify listeners.
	 * @throws DataException Thrown if the 'shell' is defined with a null reference.
	 */
	public void registerWindowEvents(Shell shell, Button btnDefault) throws DataException
	{
		if (shell == null)
			throw new DataException("InvalidArgumentException. The parameter 'shell' cannot be null.");
		
		currShell = shell;
		complete_registerWindowEvents(currShell, btnDefault);
	}

	
	/**
	 * To specify that the 'form' is a required field on the window and will have to be filled in order to continue 
	 * with the action taken with the object maintained by the actual window.
	 * @param shell Instance of the shell located in the window where the required fields are processed.
	 * @param form Instance of the text field to specify as a required field.
	 */
	public void setRequired(Shell shell, Text form) throws DataException
	{
		if (shell == null || form == null)
			throw new DataException("InvalidArgumentException. The parameter '" + 
									((shell == null) ? "shell" : "form") + "' cannot be null.");
		
		// Duplicates are not filtered. A Text registered twice is checked twice.
		if (window_requiredFields.containsKey(shell))
			window_requiredFields.get(shell).add(form);
		else
		{
			LinkedList<Text> forms = new LinkedList<>();
			forms.add(form);
			window_requiredFields.put(shell,  forms);
		}
	}
	
	
	/**
	 * This method will first sort the list in A-Z order, then load the specified <code>Combo</code>
	 * with the list of objects provided at the end of this method call. 
	 * @param swtCombo A <code>org.eclipse.swt.widgets.Combo</code> list to be loaded.
	 * @param objList The list of objects to sort and load into the list.
	 * @throws DataException On finding a null reference.
	 */
	public <T> void sortComboAndLoad(Combo swtCombo, List<T> objList) throws DataException
	{
		// The caller's list is reordered in place before loading.
		sortList_AZ(objList);
		loadCombo(swtCombo, objList);
	}
	
	
	/**
	 * This method will first sort the list in A-Z order, then load the specified <code>Combo</code>
	 * with the list of objects provided in at the end of this method call. This method differs from 
	 * the first by this method will take an object as a parameter and use the specified field's value
	 * to load each item in the list.
	 * @param swtCombo A <code>org.eclipse.swt.widgets.Combo</code> list to be loaded.
	 * @param objList The list of objects to sort and load.
	 * @param className The name of the class (including directory) of the object in the specified list.
	 * @param fieldName The name of the field in the specified class the list will use to load.
	 * @throws DataException On finding a null reference or non-existent field in class.
	 */
	public <T> void sortComboAndLoad(Combo swtCombo, List<T> objList, String className, String fieldName) throws DataException
	{
		sortList_AZ(objList);
		loadCombo(swtCombo, objList, className, fieldName);
	}
	
	
	/**
	 * This method will sort the provided list in ascending order.
	 * @param objList The list to sort.
	 * @throws DataException On finding a null reference or the incorrect type. 
	 */
	public <T> void sortList_AZ(List<T> objList) throws DataException
	{
		try
		{
			// In-place bubble sort by toString, ignoring case. Each pass carries the smallest
			// remaining item down to index a-1. Example: ["b","A","c"] becomes ["A","b","c"].
			// Equal items keep their order, and empty or one-item lists are untouched. On a
			// LinkedList every get or set is a linear walk.
			for (int a = 1; a < objList.size(); ++a)
			{
				for (int b = objList.size() - 1; b >= a; --b)
				{
					if (objList.get(b - 1).toString().compareToIgnoreCase(objList.get(b).toString()) > 0)
					{
						T obj = objList.get(b - 1);
						objList.set(b - 1, objList.get(b));
						objList.set(b, obj);
						
					}
				}
			}
		}
		catch (NullPointerException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter 'objList' cannot be null.");	
		}
	}
	
	
	/**
	 * This method will sort the items in the list in ascending order and then load the list into the <code>org.eclipse.swt.widgets.List</code>
	 * specified. This method will use each object's 'toString' method for each line.
	 * @param swtList A <code>org.eclipse.swt.widgets.List</code> list to be loaded.
	 * @param objList The list to sort into ascending order and then load into the specified list.
	 * @throws DataException On finding a null reference.
	 */
	public <T> void sortListAndLoad(org.eclipse.swt.widgets.List swtList, List<T> objList) throws DataException
	{
		sortList_AZ(objList);
		loadList(swtList, objList);
	}
	
	
	/**
	 * This method will sort the items in the list in ascending order and then load the list into the <code>org.eclipse.swt.widgets.List</code>
	 * specified. This method differs from the original loadList and sortListAndLoad methods in this method allows the user to specify
	 * the objects' field to be used in the list, and not just the objects' 'toString' displays. 
	 * @param swtList A <code>org.eclipse.swt.widgets.List</code> list to be loaded. 
	 * @param objList The list of objects to sort and load into the list.
	 * @param className The name of the class (including directory) of the object in the specified list.
	 * @param fieldName The name of the field in the specified class the list will use to load into the list.
	 * @throws DataException On finding a null reference or non-existent field in class.
	 */
	public <T> void sortListAndLoad(org.eclipse.swt.widgets.List swtList, List<T> objList, String className, String fieldName) throws DataException
	{
		sortList_AZ(objList);
		loadList(swtList, objList, className, fieldName);
	}

	
	/**
	 * This method will determine whether the input from the specified text fields contains valid phone digits.
	 * @param shell The instance of the <code>Shell</code> to display a message box on.
	 * @param areacode The instance of the <code>Text</code> wanting to determine whether input is valid.
	 * @param prefix The instance of the <code>Text</code> wanting to determine whether input is valid.
	 * @param postfix The instance of the <code>Text</code> wanting to determine whether input is valid.
	 * @return <b>True</b> if the input in the specified text fields is a valid phone number.
	 * @see MessageBox
	 * @throws DataException On finding a null reference.
	 */
	public boolean validatePhoneInput(Shell shell, Text areacode, Text prefix, Text postfix) throws DataException
	{
		try
		{
			boolean valid = true;
			// Required lengths are 3, 3 and 4 characters. Parsing still runs after a length
			// failure, but valid only moves from true to false.
			if (areacode.getText().length() != 3)
				valid = false;
			else if (prefix.getText().length() != 3)
				valid = false;
			else if (postfix.getText().length() != 4)
				valid = false;
	
			try
			{
				Integer.parseInt(areacode.getText());
				Integer.parseInt(prefix.getText());
				Integer.parseInt(postfix.getText());
				// parseInt also takes a leading sign, which is no phone digit.
				if (!(areacode.getText() + prefix.getText() + postfix.getText()).matches("[0-9]*"))
					valid = false;
			}
			catch (NumberFormatException ex)
			{
				valid = false;
			}
	
			if (!valid)
			{
				// One message is shown whichever part fails. open() blocks until the box is
				// closed.
				MessageBox box = new MessageBox(shell, SWT.ICON_ERROR);
				box.setMessage("Please enter a valid phone number.");
				box.open();
			}
	
			return valid;
		}
		catch (NullPointerException ex)
		{
			// Blames the first null text field in argument order, otherwise 'shell'.
			String parameter = "shell";
			if (areacode == null)
				parameter = "areacode";
			else if (prefix == null)
				parameter = "prefix";
			else if (postfix == null)
				parameter = "postfix";
			
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter '" + parameter + "' cannot be null.");
		}
	}
	
	
	/**
	 * A method to validate the required fields and make sure that none of them is empty.
	 * @param shell The instance of <code>Shell</code> that contains the window fields. 
	 * @return <b>True</b> if all required fields are complete; <b>False</b> if the method finds that a required field is empty.
	 * @throws DataException On finding a null reference or an exception in getting the required text fields.
	 */
	public boolean validateRequiredInput(Shell shell) throws DataException
	{
		try
		{
			// A shell never passed to setRequired has no entry. The resulting exception is
			// reported as a null 'shell'.
			List<Text> forms = window_requiredFields.get(shell);
			for (Text t : forms)
			{
				// Only an exactly empty string fails, so whitespace counts as filled. Checking
				// stops at the first empty field, with a single message.
				if (t.getText().equals(""))
				{
					MessageBox box = new MessageBox(shell, SWT.ICON_ERROR);
					box.setMessage("Please complete all of the required fields.");
					box.open();
					
					return false;
					
				}
			}
			return true;
		}
		catch (NullPointerException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". The parameter 'shell' cannot be null.");
		}
	}
	
	
	/*-------------------------------------------*
	 * -- INSTANCE RECURSIVE (COMPLETE) METHODS -- *
	 *-------------------------------------------*/
	/**
	 * Recursive method to determine which widgets in the <code>container</code> are instances of the <code>Text</code> class.
	 * @param container A <code>Composite</code> to search through for text fields.
	 */
	private void complete_getTextFields(Composite container)
	{
		Control[] controls = container.getChildren();
		for (int i = 0; i < controls.length; ++i)
		{
			// In SWT, Text is not a Composite, so it reaches the next branch. Containers such as
			// groups and tab folders are searched recursively.
			if (controls[i] instanceof Composite)
				complete_getTextFields((Composite) controls[i]);
			else if (controls[i] instanceof Text)
				window_textFields.get(currShell).add((Text) controls[i]);
		}
	}
	
	
	/**
	 * Recursive method to register the components of the window for events.
	 * @param container The container to look through recursively.
	 * @param btnDefault The button to notify listeners.
	 */
	private void complete_registerWindowEvents(Composite container, Button btnDefault)
	{
		Control[] controls = container.getChildren();
		for (int i = 0; i < controls.length; ++i)
		{
			// Combo is a Composite in SWT, so it is descended into here rather than given the key
			// listener.
			if (controls[i] instanceof Composite)
				complete_registerWindowEvents((Composite) controls[i], btnDefault);
			else
			{
				// Every leaf control gets this listener, buttons and multi-line Text included.
				// Only SWT.CR triggers the default button, not the keypad Enter code. Esc closes the
				// shell of the control in which it was pressed.
				controls[i].addKeyListener(new KeyAdapter()
				{
					@Override
					public void keyPressed(KeyEvent e)
					{
						if (e.keyCode == SWT.ESC)
							((Control) e.widget).getShell().close();
						if (e.keyCode == SWT.CR)
							btnDefault.notifyListeners(SWT.Selection, null);
					}
				});
				
				if (controls[i] instanceof Text)
				{
					final Text field = (Text) controls[i];
					// Selecting all on focus lets typing replace the old content.
					field.addFocusListener(new FocusAdapter()
					{
						@Override
						public void focusGained(FocusEvent e)
						{
							field.selectAll();
						}
					});
				}
			}
		}
	}
	
	
	/*---------------------------------*
	 * -- INSTANCE HELP INFO METHODS -- *
	 *---------------------------------*/
	/**
	 * This method will take in the field and get the getter method for that method to be used
	 * to get the information to be transferred.
	 * @param klass The class name of the object that is to have its information retrieved.
	 * @param fieldName The name of the field we are trying to access the getter method for.
	 * @param fieldType The type of the field, which the getter has to return.
	 * @return The method that needs to be called to get the field information.
	 * @throws DataException If no getter with the matching name and return type exists.
	 */
	private Method getGetterMethod(Class<?> klass, String fieldName, Class<?> fieldType) throws DataException
	{
		// Example: "name" gives getName, and a boolean "active" gives isActive. A one-letter field
		// "x" gives getX.
		String getterName = "get" + fieldName.substring(0, 1).toUpperCase(); 
		if (fieldType == Boolean.class || fieldType == boolean.class)
			getterName = "is" + fieldName.substring(0, 1).toUpperCase();
		
		if (fieldName.length() > 1)
			getterName += fieldName.substring(1);		
		
		try
		{
			// getDeclaredMethod finds only methods declared in klass itself, not inherited
			// getters.
			Method method = klass.getDeclaredMethod(getterName);
			// A getter whose return type differs from the field type falls through to the
			// exception.
			if (method.getReturnType() == fieldType)
				return method;
		}
		catch (NoSuchMethodException ex) { }
		throw new DataException("Error in " + klass.getName() + ". No method named " +
									getterName + "(" + fieldType.getName() + ")" +
								" to correspond with the field '" + fieldName + "'." );
	}


	/**
	 * This method will take in a field and return the setter <code>Method</code> for that field. 
	 * @param klass The name of the class (including directory) of the object needed to set the information.
	 * @param fieldName The name of the field the setter <code>Method</code> will set.
	 * @param fieldType The type of the field, which the setter has to take as its parameter.
	 * @return The method to be called to set information in the field.
	 * @throws DataException If no setter with the matching name and parameter type exists.
	 */
	private Method getSetterMethod(Class<?> klass, String fieldName, Class<?> fieldType) throws DataException
	{
		// The parameter type must match exactly. An int field needs set…(int); set…(Integer) is
		// not found.
		String setterName = "set" + fieldName.substring(0, 1).toUpperCase();
		if (fieldName.length() > 1)
			setterName += fieldName.substring(1);
		
		try
		{
			return klass.getDeclaredMethod(setterName, fieldType);
		}
		catch (NoSuchMethodException ex)
		{
			throw new DataException("Error in " + klass.getName() + ". No method named " + 
									setterName + "(" + fieldType.getName() + ")" +
									" to correspond with field '" + fieldName + "'.");
		}
	}
	
	
	/**
	 * This method will retrieve all the text fields on the specified window in the provided <code>Composite</code>. 
	 * @param shell An instance of a window to recursively search for text fields on.
	 */
	private void getTextFields(Shell shell)
	{
		// currShell tells complete_getTextFields which shell's list to fill.
		currShell = shell;
		window_textFields.put(currShell, new LinkedList<Text>());
		complete_getTextFields(currShell);
	}
	
	
	/**
	 * This method will retrieve the information from the provided window's fields.
	 * @param window Object with fields that contain the information to be retrieved.
	 * @return A map containing all of the information retrieved from the window.
	 * @throws DataException On failure to retrieve information.
	 */
	private Map<String, String> getWindowInfo(Object window) throws DataException
	{
		Map<String, String> data = new HashMap<>();
		try
		{
			Field[] fields = window.getClass().getDeclaredFields();
			for (Field field : fields)
			{
				if (isFieldTypeSupported(field.getType()))
				{
					Method getText = null;
					if (field.getType() == Text.class)
						getText = Text.class.getDeclaredMethod("getText");
					else if (field.getType() == Combo.class)
						getText = Combo.class.getDeclaredMethod("getText");

					field.setAccessible(true);
					// Keys are window field names such as "priceText". setObject later matches
					// data fields against them.
					data.put(field.getName(), getText.invoke(field.get(window)).toString());
				}
			}
		}
		catch (Exception ex)
		{
			throw new DataException("Exception: " + ex.getClass().getSimpleName() + "." + 
									" An error occurred while retrieving the information" + 
									" from the window.");
		}
		
		return data;
	}
	

	/**
	 * Method to determine whether or not the data type of the field is supported by this manager.
	 * @param klass The data type to be determined as supported or not.
	 * @return <b>True</b> if the data type is supported.
	 */
	private boolean isDataTypeSupported(Class<?> klass)
	{
		for (Class<?> supported : supportedTypes)
		{
			if (klass == supported)
				return true;
		}
		
		String message = "WindowManager: Unsupported Type >> " + klass.getName();
		// List and Map fields are skipped silently. Other unsupported types are printed once per
		// session.
		if (klass != List.class && klass != Map.class && !isMessageDisplayed(message))
		{
			shownMessages.add(message);
			System.out.println(message);
		}
		return false;
	}
	
	
	/**
	 * Method to determine whether the field is a supported field by this manager. Unlike the <code>isDataTypeSupported</code>
	 * method, whenever this method encounters an unsupported field type the message is <b>NOT</b> displayed to the manager's
	 * output.
	 * @param klass The field class to be examined and determined as supported or not.
	 * @return <b>True</b> if the field is a supported field type.
	 */
	private boolean isFieldTypeSupported(Class<?> klass)
	{
		for (Class<?> supported : supportedFields)
		{
			if (klass == supported)
				return true;
		}
		return false;
	}
	
	
	/**
	 * Determines whether the specified message has been presented earlier in the session.
	 * @param message The message to be found.
	 * @return <b>True</b> if the message has already been presented.
	 */
	private boolean isMessageDisplayed(String message)
	{
		for (String displayed : shownMessages)
		{
			if (message.equals(displayed))
				return true;
		}
		
		return false;
	}

	
	/**
	 * This method will put the provided information in the given object, or in a newly created
	 * object of class 'className' if none is given.
	 * @param data The information to be inserted into the object.
	 * @param className The name of the class of the object.
	 * @param obj The object to fill in, or <code>null</code> to create a new one.
	 * @return The object filled in with the data provided.
	 * @throws DataException On failure to create an object or to set information.
	 */
	private Object setObject(Map<String, String> data, String className, Object obj) throws DataException
	{
		try
		{
			Class<?> clsObject = Class.forName(className);
			Field[] fields = clsObject.getDeclaredFields();
			
			if (obj == null)
			{
				// getConstructor finds only a public no-argument constructor. Without one, the
				// generic failure message below is raised.
				Constructor<?> constructor = clsObject.getConstructor();
				obj = constructor.newInstance();
			}

			/*
			 * To determine which methods will have to be used to set the information in each field. 
			 */
			for (Field field : fields)
			{
				if (isDataTypeSupported(field.getType()))
				{
					Class<?> fieldType =  field.getType();
					/*
					 * Determines which field is the appropriate field to get the information from. 
					 */
					for (String key : data.keySet())
					{
						/*
						 * For each field in the class, this method will search the map of information and invoke a method
						 * that will set the information for the appropriate field.
						 */
						if (key.indexOf(field.getName()) != -1)
						{
							// The setter is needed only for a field that a window field maps to.
							Method setter = getSetterMethod(clsObject, field.getName(), field.getType());
							// Numeric text must parse. An empty Text bound to an int field throws,
							// which aborts the loop. When editing an existing obj, fields set
							// before that point keep their new values.
							if (fieldType == String.class)
								setter.invoke(obj, data.get(key));
							else if (fieldType == Integer.class || fieldType == int.class)
								setter.invoke(obj, Integer.parseInt(data.get(key)));
							else if (fieldType == Long.class || fieldType == long.class)
								setter.invoke(obj, Long.parseLong(data.get(key)));
							else if (fieldType == Float.class || fieldType == float.class)
								setter.invoke(obj, Float.parseFloat(data.get(key)));
							else if (fieldType == Double.class || fieldType == double.class)
								setter.invoke(obj, Double.parseDouble(data.get(key)));
						}
					}
				}
			}
			return obj;
		}
		catch (ClassNotFoundException ex)
		{
			throw new DataException(ex.getClass().getSimpleName() + ". No class named '" + className + "'.");
		}
		catch (Exception ex)
		{
			// The cause is not attached, so only its class name survives in the message.
			throw new DataException("Exception: " + ex.getClass().getSimpleName() + "." + 
					 				" An error occurred while trying to set the information" + 
					 				" in the object.");
		}
	}
}
