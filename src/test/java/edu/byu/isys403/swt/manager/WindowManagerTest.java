/*
 * Exercises the WindowManager singleton against real SWT widgets: one Display is shared by the
 * whole class, while each test gets a fresh Shell that is disposed after it. Helpers build Text
 * fields, deliver synthetic KeyDown events straight to a control, count a button's Selection
 * events, assert that a call throws a DataException whose message contains a fragment, and close a
 * modal error box by posting Esc from a timer. Person and PersonWindow pair bean properties with
 * Text fields of matching names, so the create, display and edit calls can be checked field by
 * field.
 */
package edu.byu.isys403.swt.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job of WindowManager, on real widgets in a real Shell; run under Xvfb.
 */
public class WindowManagerTest
{
	/**
	 * A data class as a caller would write it.
	 */
	public static class Person
	{
		private String name;
		private int age;
		private Double weight;
		/**
		 * Has a getter but no setter, and PersonWindow has no Text field for it.
		 */
		private long id = 7;

		public Person() { }

		public Person(String name, int age, Double weight)
		{
			this.name = name;
			this.age = age;
			this.weight = weight;
		}

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public Double getWeight() { return weight; }
		public void setWeight(Double weight) { this.weight = weight; }
		public long getId() { return id; }

		@Override
		public String toString()
		{
			// The combo and list tests expect this string to be both the item label and the key
			// under which the object is stored, e.g. "Ann" and "Bo".
			return name;
		}
	}

	/**
	 * A window whose Text fields are named after Person's fields.
	 */
	public static class PersonWindow
	{
		/**
		 * Each name is a Person field name followed by "Text"; the tests expect nameText to
		 * receive getName, ageText getAge and weightText getWeight. The enclosing test class may
		 * read these private fields because PersonWindow is nested in it.
		 */
		private Text nameText;
		private Text ageText;
		private Text weightText;

		/**
		 * Adds the three Texts to the shell in name, age, weight order, each starting with the
		 * given content.
		 */
		PersonWindow(Shell shell, String name, String age, String weight)
		{
			nameText = text(shell, name);
			ageText = text(shell, age);
			weightText = text(shell, weight);
		}
	}

	/**
	 * For a nested class this is the binary name, with a '$' before "Person", which is the form
	 * Class.forName accepts.
	 */
	private static final String PERSON = Person.class.getName();
	private static Display display;
	private WindowManager manager;
	private Shell shell;

	@BeforeClass
	public static void createDisplay()
	{
		// Runs once before any test; the JUnit thread that creates the Display is the thread on
		// which every widget in these tests must be used.
		display = new Display();
	}

	@AfterClass
	public static void disposeDisplay()
	{
		display.dispose();
	}

	@Before
	public void createShell() throws DataException
	{
		manager = WindowManager.getInstance();
		shell = new Shell(display);
	}

	@After
	public void disposeShell()
	{
		// Some tests dispose the shell themselves; dispose on an already-disposed SWT widget
		// returns without effect, so this stays harmless.
		shell.dispose();
	}

	private static Text text(Composite parent, String content)
	{
		Text text = new Text(parent, SWT.BORDER);
		text.setText(content);
		return text;
	}

	/**
	 * notifyListeners delivers the event synchronously to that control's listeners without going
	 * through the OS, so the modifier comes only from stateMask; e.g. key(field, 'k', SWT.CTRL)
	 * stands for Ctrl+K.
	 */
	private static void key(Control control, int keyCode, int stateMask)
	{
		Event event = new Event();
		event.keyCode = keyCode;
		// The character is the key code cast, so SWT.CR and SWT.ESC also arrive as their control
		// characters.
		event.character = (char) keyCode;
		event.stateMask = stateMask;
		control.notifyListeners(SWT.KeyDown, event);
	}

	private static int[] clicks(Button button)
	{
		// A one-element array lets the lambda increment a count the caller can read after each
		// event.
		int[] count = { 0 };
		button.addListener(SWT.Selection, e -> ++count[0]);
		return count;
	}

	/**
	 * Any exception other than DataException propagates and fails the test; the AssertionError
	 * from fail is not a DataException either, so it escapes the catch.
	 */
	private static void assertFails(String expected, Callable<?> call) throws Exception
	{
		try
		{
			call.call();
			fail("no DataException");
		}
		catch (DataException ex)
		{
			assertTrue(ex.getMessage(), ex.getMessage().contains(expected));
		}
	}

	/** Runs a call; an error box it shows is closed with Esc, and whether one was shown is asserted. */
	private static <T> T withBox(boolean expected, Callable<T> call) throws Exception
	{
		// The timer can only fire while the event loop runs during the call, which happens when a
		// modal box is open; its firing is therefore taken as proof that a box was shown, and the
		// posted Esc down and up close it.
		boolean[] shown = { false };
		Runnable esc = () ->
		{
			shown[0] = true;
			for (int type : new int[] { SWT.KeyDown, SWT.KeyUp })
			{
				Event event = new Event();
				event.type = type;
				event.keyCode = SWT.ESC;
				display.post(event);
			}
		};
		display.timerExec(500, esc);
		T result = call.call();
		// A negative delay cancels the timer if it has not fired, so a call that showed no box
		// leaves no Esc pending for a later test.
		display.timerExec(-1, esc);
		assertEquals("error box shown", expected, shown[0]);
		return result;
	}

	@Test
	public void addWindowEventClicksButtonOnCtrlKeyOnly() throws Exception
	{
		Button button = new Button(shell, SWT.PUSH);
		Text field = text(shell, "");
		int[] count = clicks(button);
		manager.addWindowEvent(shell, 'k', button);
		// Without Ctrl the button must not be clicked.
		key(field, 'k', 0);
		assertEquals(0, count[0]);
		key(field, 'k', SWT.CTRL);
		assertEquals(1, count[0]);
		Shell other = new Shell(display);
		Text otherField = text(other, "");
		// A Ctrl+K in a different Shell must not click this window's button.
		key(otherField, 'k', SWT.CTRL);
		assertEquals(1, count[0]);
		// After the registered shell and its button are disposed, another Ctrl+K must not throw;
		// the test asserts nothing more here.
		shell.dispose();
		key(otherField, 'k', SWT.CTRL);
		other.dispose();
	}

	@Test
	public void addWindowEventToTabClicksOnlyOnItsTab() throws Exception
	{
		TabFolder folder = new TabFolder(shell, SWT.NONE);
		new TabItem(folder, SWT.NONE);
		new TabItem(folder, SWT.NONE);
		Button button = new Button(shell, SWT.PUSH);
		int[] count = clicks(button);
		// Binds Ctrl+T to the button only while tab index 1 is selected.
		manager.addWindowEventToTab(shell, 't', folder, 1, button);
		folder.setSelection(0);
		key(folder, 't', SWT.CTRL);
		assertEquals(0, count[0]);
		folder.setSelection(1);
		key(folder, 't', SWT.CTRL);
		assertEquals(1, count[0]);
		Shell other = new Shell(display);
		key(other, 't', SWT.CTRL);
		assertEquals(1, count[0]);
		shell.dispose();
		key(other, 't', SWT.CTRL);
		other.dispose();
	}

	@Test
	public void centerWindowCentresOnPrimaryMonitor() throws Exception
	{
		shell.setSize(200, 100);
		manager.centerWindow(shell);
		Rectangle screen = display.getPrimaryMonitor().getBounds();
		// Integer division, as in the expected centring: on a 1024-pixel-wide monitor at x 0 the
		// shell goes to (1024 - 200) / 2 = 412.
		assertEquals(screen.x + (screen.width - 200) / 2, shell.getLocation().x);
		assertEquals(screen.y + (screen.height - 100) / 2, shell.getLocation().y);
		// A null shell must raise a DataException whose message names the parameter 'shell'.
		assertFails("'shell'", () -> { manager.centerWindow(null); return null; });
	}

	@Test
	public void clearFormsEmptiesNestedTexts() throws Exception
	{
		Text plain = text(shell, "a");
		Group group = new Group(shell, SWT.NONE);
		Text grouped = text(group, "b");
		TabFolder folder = new TabFolder(shell, SWT.NONE);
		Composite page = new Composite(folder, SWT.NONE);
		// The Text on the tab page is reachable only through the folder's children, so clearForms
		// must descend through both Group and TabFolder.
		new TabItem(folder, SWT.NONE).setControl(page);
		Text tabbed = text(page, "c");
		manager.clearForms(shell);
		assertEquals("", plain.getText());
		assertEquals("", grouped.getText());
		assertEquals("", tabbed.getText());
	}

	@Test
	public void convertMapToListKeepsIterationOrder() throws Exception
	{
		// Insertion order z then a gives values [1, 2]; a key-sorted result would also be [1, 2]
		// here, so only the order of insertion is exercised.
		Map<String, Integer> map = new LinkedHashMap<>();
		map.put("z", 1);
		map.put("a", 2);
		assertEquals(Arrays.asList(1, 2), manager.convertMapToList(map));
		assertFails("'objMap'", () -> manager.convertMapToList(null));
	}

	@Test
	public void createObjectFillsNewObjectFromWindow() throws Exception
	{
		// Text values are expected to be converted to each property's type: "30" to int and "61.5"
		// to Double.
		Person person = (Person) manager.createObject(new PersonWindow(shell, "Ann", "30", "61.5"), PERSON);
		assertEquals("Ann", person.getName());
		assertEquals(30, person.getAge());
		assertEquals(61.5, person.getWeight(), 0);
		// A non-numeric age must surface as a DataException whose message mentions
		// NumberFormatException.
		assertFails("NumberFormatException", () -> manager.createObject(new PersonWindow(shell, "Ann", "x", "1"), PERSON));
	}

	@Test
	public void displayObjectFillsMatchingFields() throws Exception
	{
		PersonWindow window = new PersonWindow(shell, "", "", "");
		manager.displayObject(window, PERSON, new Person("Bo", 41, 80.0));
		assertEquals("Bo", window.nameText.getText());
		assertEquals("41", window.ageText.getText());
		assertEquals("80.0", window.weightText.getText());
		// Null properties must blank their Texts rather than show "null".
		manager.displayObject(window, PERSON, new Person(null, 5, null));
		assertEquals("", window.nameText.getText());
		assertEquals("", window.weightText.getText());
		assertFails("No class named 'no.Such'", () -> { manager.displayObject(window, "no.Such", new Person()); return null; });
	}

	@Test
	public void editObjectTakesWindowValues() throws Exception
	{
		Person person = new Person("Old", 1, 1.0);
		// Unlike createObject, the given object is updated in place.
		manager.editObject(new PersonWindow(shell, "New", "2", "3.5"), PERSON, person);
		assertEquals("New", person.getName());
		assertEquals(2, person.getAge());
		assertEquals(3.5, person.getWeight(), 0);
	}

	@Test
	public void loadComboAndListHoldObjectsByToString() throws Exception
	{
		Person ann = new Person("Ann", 30, 1.0);
		Person bo = new Person("Bo", 41, 2.0);
		Combo combo = new Combo(shell, SWT.NONE);
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(shell, SWT.NONE);
		// The expected items exclude "stale", so loading replaces what the combo held.
		combo.add("stale");
		manager.loadCombo(combo, Arrays.asList(ann, bo));
		manager.loadList(list, Arrays.asList(ann, bo));
		assertArrayEquals(new String[] { "Ann", "Bo" }, combo.getItems());
		assertArrayEquals(new String[] { "Ann", "Bo" }, list.getItems());
		// assertSame: the stored data is the very object, not a copy, looked up by its item text.
		assertSame(bo, combo.getData("Bo"));
		assertSame(bo, list.getData("Bo"));
		assertFails("'swtCombo'", () -> { manager.loadCombo(null, Arrays.asList(ann)); return null; });
		assertFails("'swtList'", () -> { manager.loadList(null, Arrays.asList(ann)); return null; });
	}

	@Test
	public void loadComboAndListByFieldHoldFieldValue() throws Exception
	{
		List<Person> people = Arrays.asList(new Person("Ann", 30, 1.0));
		Combo combo = new Combo(shell, SWT.NONE);
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(shell, SWT.NONE);
		// With a class and field name, the data under each item text is that field's value, here
		// the boxed Integer 30.
		manager.loadCombo(combo, people, PERSON, "age");
		manager.loadList(list, people, PERSON, "age");
		assertEquals(30, combo.getData("Ann"));
		assertEquals(30, list.getData("Ann"));
		assertFails("'height'", () -> { manager.loadCombo(combo, people, PERSON, "height"); return null; });
		assertFails("'height'", () -> { manager.loadList(list, people, PERSON, "height"); return null; });
	}

	@Test
	public void sortCallsOrderAToZIgnoringCase() throws Exception
	{
		// A mutable list, because sortList_AZ is expected to sort it in place; ignoring case gives
		// A, b, C where plain String order would give A, C, b.
		List<String> words = new ArrayList<>(Arrays.asList("b", "C", "A"));
		manager.sortList_AZ(words);
		assertEquals(Arrays.asList("A", "b", "C"), words);

		String[] sorted = { "Ann", "bo", "Cy" };
		Combo combo = new Combo(shell, SWT.NONE);
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(shell, SWT.NONE);
		// Case-insensitive order is checked by "bo": plain String order would put "Cy" before it.
		manager.sortComboAndLoad(combo, people("Cy", "bo", "Ann"));
		assertArrayEquals(sorted, combo.getItems());
		manager.sortListAndLoad(list, people("Cy", "bo", "Ann"));
		assertArrayEquals(sorted, list.getItems());
		// The field-name variants sort by the name property.
		manager.sortComboAndLoad(combo, people("bo", "Cy", "Ann"), PERSON, "name");
		assertArrayEquals(sorted, combo.getItems());
		manager.sortListAndLoad(list, people("bo", "Cy", "Ann"), PERSON, "name");
		assertArrayEquals(sorted, list.getItems());
	}

	private static List<Person> people(String... names)
	{
		List<Person> people = new ArrayList<>();
		for (String name : names)
			people.add(new Person(name, 0, 0.0));
		return people;
	}

	@Test
	public void registerWindowEventsHandlesEnterFocusAndEsc() throws Exception
	{
		Text field = text(shell, "content");
		Button ok = new Button(shell, SWT.PUSH);
		int[] count = clicks(ok);
		manager.registerWindowEvents(shell, ok);
		// Enter in a field must click the default button given to registerWindowEvents.
		key(field, SWT.CR, 0);
		assertEquals(1, count[0]);
		// Focusing a Text is expected to select all of its content.
		field.notifyListeners(SWT.FocusIn, new Event());
		assertEquals("content", field.getSelectionText());

		Shell dialog = new Shell(display);
		Text dialogField = text(dialog, "");
		manager.registerWindowEvents(dialog, new Button(dialog, SWT.PUSH));
		manager.clearForms(dialog);
		// Esc closes only the shell the key came from: the main shell goes, the dialog stays until
		// its own Esc.
		key(field, SWT.ESC, 0);
		assertTrue(shell.isDisposed());
		assertFalse(dialog.isDisposed());
		key(dialogField, SWT.ESC, 0);
		assertTrue(dialog.isDisposed());
		assertFails("'shell'", () -> { manager.registerWindowEvents(null, ok); return null; });
	}

	@Test
	public void validateRequiredInputNeedsEveryRequiredField() throws Exception
	{
		Text first = text(shell, "x");
		Text second = text(shell, "");
		manager.setRequired(shell, first);
		manager.setRequired(shell, second);
		// One empty required field is enough for false and an error box.
		assertFalse(withBox(true, () -> manager.validateRequiredInput(shell)));
		second.setText("y");
		assertTrue(withBox(false, () -> manager.validateRequiredInput(shell)));
		assertFails("'form'", () -> { manager.setRequired(shell, null); return null; });
	}

	@Test
	public void validatePhoneInputNeedsThreeThreeFourDigits() throws Exception
	{
		Text area = text(shell, "801");
		Text prefix = text(shell, "555");
		Text postfix = text(shell, "1234");
		// Exactly three, three and four digits pass with no box; a letter or a short part fails
		// with one.
		assertTrue(withBox(false, () -> manager.validatePhoneInput(shell, area, prefix, postfix)));
		prefix.setText("5a5");
		assertFalse(withBox(true, () -> manager.validatePhoneInput(shell, area, prefix, postfix)));
		prefix.setText("55");
		assertFalse(withBox(true, () -> manager.validatePhoneInput(shell, area, prefix, postfix)));
		// A null Text must raise a DataException naming the parameter 'postfix'.
		assertFails("'postfix'", () -> manager.validatePhoneInput(shell, area, prefix, null));
	}
}
